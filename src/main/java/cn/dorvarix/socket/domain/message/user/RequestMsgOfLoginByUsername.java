/*
 * Carries a username and password login request and serializes it as username, password, type,
 * deviceCode on a binary stream. Encode and decode share this single field order, and only the UTF
 * length prefixes mark where a field ends, so both methods must change together. The password
 * travels as plain modified UTF-8 text in this layout.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 登录
 */
public class RequestMsgOfLoginByUsername implements ICodable {

    /**
     * 用户名
     */
    private String username;

    /**
     * 密码
     */
    private String password;

    /**
     * 登录应用类型
     */
    private int type;

    /**
     * 设备号
     */
    private String deviceCode;

    /**
     * Leaves no string field null so an instance built this way encodes straight away; type
     * defaults to 0.
     */
    public RequestMsgOfLoginByUsername() {
        this.username = new String();
        this.password = new String();
        this.deviceCode = new String();
    }

    public RequestMsgOfLoginByUsername(String username, String password, int type, String deviceCode) {
        this.username = username;
        this.password = password;
        this.type = type;
        this.deviceCode = deviceCode;
    }

    /**
     * The int type is read only after both strings; for example, a body with two empty strings
     * takes 2 plus 2 bytes before the 4-byte type is read.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        username = dataInputStream.readUTF();
        password = dataInputStream.readUTF();
        type = dataInputStream.readInt();
        deviceCode = dataInputStream.readUTF();
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(username);
        dataOutputStream.writeUTF(password);
        dataOutputStream.writeInt(type);
        dataOutputStream.writeUTF(deviceCode);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * @return 用户名
     */
    public String getUsername() {
        return this.username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return 密码
     */
    public String getPassword() {
        return this.password;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return 登录应用类型
     */
    public int getType() {
        return this.type;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    /**
     * @return 设备号
     */
    public String getDeviceCode() {
        return this.deviceCode;
    }
}
