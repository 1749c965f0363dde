/*
 * Carries a registration request of phone, password and auth code, all three as length-prefixed
 * modified UTF-8 strings in that fixed order. Every field has the same wire type. A swapped order
 * in encode or decode would therefore not fail but would put values into the wrong fields.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 注册
 */
public class RequestMsgOfRegitster implements ICodable {

    /**
     * 电话
     */
    private String phone;

    /**
     * 密码
     */
    private String password;

    /**
     * 验证码
     */
    private String authCode;

    /**
     * All three strings start empty, so encoding an untouched instance yields three 2-byte zero
     * lengths, six bytes in all.
     */
    public RequestMsgOfRegitster() {
        this.phone = new String();
        this.password = new String();
        this.authCode = new String();
    }

    public RequestMsgOfRegitster(String phone, String password, String authCode) {
        this.phone = phone;
        this.password = password;
        this.authCode = authCode;
    }

    /**
     * The field order here must match encode one for one.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        phone = dataInputStream.readUTF();
        password = dataInputStream.readUTF();
        authCode = dataInputStream.readUTF();
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(phone);
        dataOutputStream.writeUTF(password);
        dataOutputStream.writeUTF(authCode);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return 电话
     */
    public String getPhone() {
        return this.phone;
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

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * @return 验证码
     */
    public String getAuthCode() {
        return this.authCode;
    }
}
