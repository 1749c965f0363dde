/*
 * Carries a third-party login request: an external token, its kind as a string, a client type int
 * and a device code. Encode writes these in that order and decode reads them back in the same
 * order: two strings, one 4-byte int, then one string.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 第三方登录
 */
public class RequestMsgOfOpenLogin implements ICodable {

    /**
     * 第三方登录token
     */
    private String openToken;

    /**
     * 类型
     */
    private String openType;

    /**
     * 客户端类型
     */
    private int type;

    /**
     * 设备号
     */
    private String deviceCode;

    /**
     * Empty strings for the three text fields let a fresh instance encode without any setter
     * calls; type stays 0.
     */
    public RequestMsgOfOpenLogin() {
        this.openToken = new String();
        this.openType = new String();
        this.deviceCode = new String();
    }

    public RequestMsgOfOpenLogin(String openToken, String openType, int type, String deviceCode) {
        this.openToken = openToken;
        this.openType = openType;
        this.type = type;
        this.deviceCode = deviceCode;
    }

    /**
     * Assigns each field straight from the stream, so when an IOException is thrown partway, the
     * fields read before it are already overwritten.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        openToken = dataInputStream.readUTF();
        openType = dataInputStream.readUTF();
        type = dataInputStream.readInt();
        deviceCode = dataInputStream.readUTF();
    }

    /**
     * openType is a string here while type is an int; changing the kind of either alters the byte
     * layout the reader expects.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(openToken);
        dataOutputStream.writeUTF(openType);
        dataOutputStream.writeInt(type);
        dataOutputStream.writeUTF(deviceCode);
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    /**
     * @return 第三方登录token
     */
    public String getOpenToken() {
        return this.openToken;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    /**
     * @return 类型
     */
    public String getOpenType() {
        return this.openType;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return 客户端类型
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
