/*
 * Carries a registration request as username, password, an int gender, the auth code string and an
 * int isMD5 flag, in that order for both encode and decode. Strings and ints alternate near the
 * end, so a reader that skips or reorders one field misreads every field after it.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 注册请求的消息body部分
 */
public class RequestMsgBodyOfRegitster implements ICodable {
    private String username;
    private String password;
    private int gender;
    private String authCode;
    private int isMD5;

    /**
     * The three strings start empty so that encode on a default instance writes zero-length
     * strings, and gender and isMD5 default to 0.
     */
    public RequestMsgBodyOfRegitster() {
        this.username = new String();
        this.password = new String();
        this.authCode = new String();
    }

    /**
     * A null string is stored as given and makes encode throw NullPointerException from writeUTF.
     */
    public RequestMsgBodyOfRegitster(String username, String password, int gender, String authCode, int isMD5) {
        this.username = username;
        this.password = password;
        this.gender = gender;
        this.authCode = authCode;
        this.isMD5 = isMD5;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.username = dataInputStream.readUTF();
        this.password = dataInputStream.readUTF();
        // gender sits between password and authCode, so with all strings empty the body is 2 + 2 +
        // 4 + 2 + 4 = 14 bytes.
        this.gender = dataInputStream.readInt();
        this.authCode = dataInputStream.readUTF();
        this.isMD5 = dataInputStream.readInt();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // The password goes out exactly as held, and this class applies no hashing whatever isMD5
        // says.
        dataOutputStream.writeUTF(username);
        dataOutputStream.writeUTF(password);
        dataOutputStream.writeInt(gender);
        dataOutputStream.writeUTF(authCode);
        dataOutputStream.writeInt(isMD5);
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

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getGender() {
        return gender;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setIsMD5(int isMD5) {
        this.isMD5 = isMD5;
    }

    public int getIsMD5() {
        return isMD5;
    }
}
