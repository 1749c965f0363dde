/*
 * Holds a user's profile and codes it as int id, three modified-UTF strings, int gender and long
 * birthday, in that order. decode reads exactly that order. The no-argument constructor gives an
 * empty object that can be encoded at once. The setters let fields change before the object is
 * encoded or stored again.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * 用户信息. Serializable because the app keeps it in its FileCache.
 */
public class ResponseMsgBodyOfUserInfo implements ICodable, Serializable {

    /**
     * A fixed serialVersionUID keeps Java serialization treating stored objects as the same class
     * after compatible changes to it.
     */
    private static final long serialVersionUID = 1L;

    private int userId;
    private String nickname;
    private String face;
    private String signature;
    private int gender;
    private long birthday;

    /**
     * Strings start empty rather than null, because writeUTF throws NullPointerException on null.
     */
    public ResponseMsgBodyOfUserInfo() {
        this.nickname = new String();
        this.face = new String();
        this.signature = new String();
    }

    /**
     * Strings are stored as given, so passing null for nickname, face or signature makes a later
     * encode throw.
     */
    public ResponseMsgBodyOfUserInfo(int userId, String nickname, String face, String signature, int gender, long birthday) {
        this.userId = userId;
        this.nickname = nickname;
        this.face = face;
        this.signature = signature;
        this.gender = gender;
        this.birthday = birthday;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.userId = dataInputStream.readInt();
        this.nickname = dataInputStream.readUTF();
        this.face = dataInputStream.readUTF();
        this.signature = dataInputStream.readUTF();
        this.gender = dataInputStream.readInt();
        this.birthday = dataInputStream.readLong();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // With empty strings the body takes 4 + 3 × 2 + 4 + 8 = 22 bytes; each string adds its
        // encoded length after its two-byte prefix.
        dataOutputStream.writeInt(userId);
        dataOutputStream.writeUTF(nickname);
        dataOutputStream.writeUTF(face);
        dataOutputStream.writeUTF(signature);
        dataOutputStream.writeInt(gender);
        dataOutputStream.writeLong(birthday);
    }

    public int getUserId() {
        return userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace() {
        return face;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public long getBirthday() {
        return birthday;
    }
}
