/*
 * Carries a password reset request of phone, auth code, new password and repeated password,
 * serialized as four consecutive length-prefixed modified UTF-8 strings. Encode and decode only
 * move the values. Nothing in this class compares newPassword with rePassword or checks the other
 * fields.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 重置密码
 */
public class RequestMsgOfResetPassword implements ICodable {

    /**
     * 手机号
     */
    private String phone;

    /**
     * 验证码
     */
    private String authCode;

    /**
     * 新密码
     */
    private String newPassword;

    /**
     * 重复密码
     */
    private String rePassword;

    /**
     * Starts every field empty, so an untouched instance encodes to four zero lengths, eight
     * bytes.
     */
    public RequestMsgOfResetPassword() {
        this.phone = new String();
        this.authCode = new String();
        this.newPassword = new String();
        this.rePassword = new String();
    }

    public RequestMsgOfResetPassword(String phone, String authCode, String newPassword, String rePassword) {
        this.phone = phone;
        this.authCode = authCode;
        this.newPassword = newPassword;
        this.rePassword = rePassword;
    }

    /**
     * All four fields share one wire type, so reading them out of encode order raises no error and
     * just assigns the strings to the wrong fields.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        phone = dataInputStream.readUTF();
        authCode = dataInputStream.readUTF();
        newPassword = dataInputStream.readUTF();
        rePassword = dataInputStream.readUTF();
    }

    /**
     * Each writeUTF call adds a 2-byte length prefix, so any field over 65535 encoded bytes stops
     * the write with an exception.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(phone);
        dataOutputStream.writeUTF(authCode);
        dataOutputStream.writeUTF(newPassword);
        dataOutputStream.writeUTF(rePassword);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return 手机号
     */
    public String getPhone() {
        return this.phone;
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

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    /**
     * @return 新密码
     */
    public String getNewPassword() {
        return this.newPassword;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    /**
     * @return 重复密码
     */
    public String getRePassword() {
        return this.rePassword;
    }
}
