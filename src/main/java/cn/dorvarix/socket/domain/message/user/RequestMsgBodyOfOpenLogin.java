/*
 * Carries a third-party login as the platform token and uid, two ints for platform type and OS
 * type, then the device code. It lacks the sign-up body's expiry, nickname, gender and face
 * fields, and the two layouts are not interchangeable because the sign-up body puts a long right
 * after uid. Encode and decode follow the order openToken, uid, openPlatformType, osType,
 * deviceCode.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 第三方登录
 */
public class RequestMsgBodyOfOpenLogin implements ICodable {
    private String openToken;
    private String uid;
    private int openPlatformType;
    private int osType;
    private String deviceCode;

    /**
     * The strings start empty so that encode on a fresh instance does not fail on null, and both
     * int types default to 0.
     */
    public RequestMsgBodyOfOpenLogin() {
        this.openToken = new String();
        this.uid = new String();
        this.deviceCode = new String();
    }

    public RequestMsgBodyOfOpenLogin(String openToken, String uid, int openPlatformType, int osType, String deviceCode) {
        this.openToken = openToken;
        this.uid = uid;
        this.openPlatformType = openPlatformType;
        this.osType = osType;
        this.deviceCode = deviceCode;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.openToken = dataInputStream.readUTF();
        this.uid = dataInputStream.readUTF();
        // Each int takes 4 bytes, so with empty strings the body is 2 + 2 + 4 + 4 + 2 = 14 bytes.
        this.openPlatformType = dataInputStream.readInt();
        this.osType = dataInputStream.readInt();
        this.deviceCode = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(openToken);
        dataOutputStream.writeUTF(uid);
        dataOutputStream.writeInt(openPlatformType);
        dataOutputStream.writeInt(osType);
        dataOutputStream.writeUTF(deviceCode);
    }

    public void setOpenToken(String openToken) {
        this.openToken = openToken;
    }

    public String getOpenToken() {
        return openToken;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setOpenPlatformType(int openPlatformType) {
        this.openPlatformType = openPlatformType;
    }

    public int getOpenPlatformType() {
        return openPlatformType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getOsType() {
        return osType;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
