/*
 * Holds a token login request and serializes it as token, type, deviceCode with DataOutputStream
 * and DataInputStream. The type int sits between the two strings on the wire. A change of order on
 * one side must be made on the other too, or every later field is misread.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * token登录
 */
public class RequestMsgOfAutoLogin implements ICodable {

    /**
     * token
     */
    private String token;

    /**
     * 登录应用类型
     */
    private int type;

    /**
     * 设备号
     */
    private String deviceCode;

    /**
     * Uses empty strings rather than null so encode can write both string fields at once; type
     * stays 0.
     */
    public RequestMsgOfAutoLogin() {
        this.token = new String();
        this.deviceCode = new String();
    }

    public RequestMsgOfAutoLogin(String token, int type, String deviceCode) {
        this.token = token;
        this.type = type;
        this.deviceCode = deviceCode;
    }

    public void decode(DataInputStream dataInputStream) throws IOException {
        token = dataInputStream.readUTF();
        type = dataInputStream.readInt();
        deviceCode = dataInputStream.readUTF();
    }

    /**
     * Each string is written as a 2-byte length plus modified UTF-8 bytes, so a value longer than
     * 65535 encoded bytes cannot be written.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(token);
        dataOutputStream.writeInt(type);
        dataOutputStream.writeUTF(deviceCode);
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return token
     */
    public String getToken() {
        return this.token;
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
