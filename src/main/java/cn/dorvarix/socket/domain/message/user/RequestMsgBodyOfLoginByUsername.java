/*
 * Carries a username-and-password login made of username, password, an int isMD5, an int type and
 * the device code. On the wire both ints come before deviceCode, unlike the field declarations,
 * matching the long constructor's parameters. Encode and decode must keep this exact sequence
 * because only each string's length prefix marks a field boundary.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 用户使用用户名密码登陆
 */
public class RequestMsgBodyOfLoginByUsername implements ICodable {
    private String username;
    private String password;
    private String deviceCode;
    private int isMD5;
    private int type;

    /**
     * The empty strings let a fresh instance encode without hitting null, and isMD5 and type
     * default to 0.
     */
    public RequestMsgBodyOfLoginByUsername() {
        this.username = new String();
        this.password = new String();
        this.deviceCode = new String();
    }

    public RequestMsgBodyOfLoginByUsername(String username, String password, int isMD5, int type, String deviceCode) {
        this.username = username;
        this.password = password;
        this.isMD5 = isMD5;
        this.type = type;
        this.deviceCode = deviceCode;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.username = dataInputStream.readUTF();
        this.password = dataInputStream.readUTF();
        // Two 4-byte ints sit between password and deviceCode, so with all strings empty the body
        // is 2 + 2 + 4 + 4 + 2 = 14 bytes.
        this.isMD5 = dataInputStream.readInt();
        this.type = dataInputStream.readInt();
        this.deviceCode = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // The password is written exactly as held, and this class does not hash it or check it
        // against isMD5.
        dataOutputStream.writeUTF(username);
        dataOutputStream.writeUTF(password);
        dataOutputStream.writeInt(isMD5);
        dataOutputStream.writeInt(type);
        dataOutputStream.writeUTF(deviceCode);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setIsMD5(int isMD5) {
        this.isMD5 = isMD5;
    }

    public int getIsMD5() {
        return isMD5;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
