/*
 * Holds a third-party sign-up request that combines the platform's credential and profile fields
 * with device and OS data, and turns it into a byte body and back. Encode and decode use one fixed
 * field order, which differs from the declaration order but matches the long constructor's
 * parameters: openToken, uid, expireTime, openPlatformType, nickname, gender, face, osType,
 * deviceCode. Both ends must agree on this order because the stream has no field tags, only a
 * length prefix on each string.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 第三方登录，需要提供相当多的操作系统信息以及第三方的凭据
 */
public class RequestMsgBodyOfAddUserByOpenPlatform implements ICodable {
    private String openToken;
    private String uid;
    private String nickname;
    private String face;
    private String deviceCode;
    private long expireTime;
    private int openPlatformType;
    private int gender;
    private int osType;

    /**
     * Sets every string field to empty so that a message encoded before all setters run writes
     * zero-length strings instead of failing on null, while the numeric fields default to 0.
     */
    public RequestMsgBodyOfAddUserByOpenPlatform() {
        this.openToken = new String();
        this.uid = new String();
        this.nickname = new String();
        this.face = new String();
        this.deviceCode = new String();
    }

    /**
     * Parameters follow wire order, not declaration order, and a null string is stored as given,
     * which makes encode throw NullPointerException from writeUTF.
     */
    public RequestMsgBodyOfAddUserByOpenPlatform(String openToken, String uid, long expireTime, int openPlatformType, String nickname, int gender, String face, int osType, String deviceCode) {
        this.openToken = openToken;
        this.uid = uid;
        this.expireTime = expireTime;
        this.openPlatformType = openPlatformType;
        this.nickname = nickname;
        this.gender = gender;
        this.face = face;
        this.osType = osType;
        this.deviceCode = deviceCode;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // Each readUTF consumes a two-byte length and then that many bytes of modified UTF-8, so a
        // wrong order or a missing field shifts every later read.
        this.openToken = dataInputStream.readUTF();
        this.uid = dataInputStream.readUTF();
        this.expireTime = dataInputStream.readLong();
        this.openPlatformType = dataInputStream.readInt();
        this.nickname = dataInputStream.readUTF();
        this.gender = dataInputStream.readInt();
        this.face = dataInputStream.readUTF();
        this.osType = dataInputStream.readInt();
        this.deviceCode = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // The fixed part is 8 + 3×4 = 20 bytes, and each string adds 2 bytes plus its encoded
        // length, so five empty strings give a 30-byte body. A string over 65535 encoded bytes
        // makes writeUTF throw UTFDataFormatException.
        dataOutputStream.writeUTF(openToken);
        dataOutputStream.writeUTF(uid);
        dataOutputStream.writeLong(expireTime);
        dataOutputStream.writeInt(openPlatformType);
        dataOutputStream.writeUTF(nickname);
        dataOutputStream.writeInt(gender);
        dataOutputStream.writeUTF(face);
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

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setOpenPlatformType(int openPlatformType) {
        this.openPlatformType = openPlatformType;
    }

    public int getOpenPlatformType() {
        return openPlatformType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace() {
        return face;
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
