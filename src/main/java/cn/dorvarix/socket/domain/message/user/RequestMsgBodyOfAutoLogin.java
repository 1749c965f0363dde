/*
 * Serializes the token-based auto-login request as token, an int type and then the device code, in
 * that order for both encode and decode.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 自动登陆相应消息格式
 */
public class RequestMsgBodyOfAutoLogin implements ICodable {
    private String token;
    private int type;
    private String deviceCode;

    /**
     * Both strings start empty so that encode works on a fresh instance, and type defaults to 0.
     */
    public RequestMsgBodyOfAutoLogin() {
        this.token = new String();
        this.deviceCode = new String();
    }

    public RequestMsgBodyOfAutoLogin(String token, int type, String deviceCode) {
        this.token = token;
        this.type = type;
        this.deviceCode = deviceCode;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // The order must mirror encode, because nothing but each string's two-byte length marks
        // where a field ends. With empty strings the body is 2 + 4 + 2 = 8 bytes.
        this.token = dataInputStream.readUTF();
        this.type = dataInputStream.readInt();
        this.deviceCode = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(token);
        dataOutputStream.writeInt(type);
        dataOutputStream.writeUTF(deviceCode);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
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
