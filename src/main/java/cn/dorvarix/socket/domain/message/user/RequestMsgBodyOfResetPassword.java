/*
 * Carries a password reset as three length-prefixed strings, phone, auth code and the new
 * password, written and read in that order. Unlike the change-password body it sends no old
 * password.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 重置用户密码的请求消息
 */
public class RequestMsgBodyOfResetPassword implements ICodable {
    private String phone;
    private String authCode;
    private String theNewPassword;

    /**
     * All three strings start empty, so a default instance encodes as six zero bytes.
     */
    public RequestMsgBodyOfResetPassword() {
        this.phone = new String();
        this.authCode = new String();
        this.theNewPassword = new String();
    }

    public RequestMsgBodyOfResetPassword(String phone, String authCode, String theNewPassword) {
        this.phone = phone;
        this.authCode = authCode;
        this.theNewPassword = theNewPassword;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // Each readUTF raises EOFException if the body ends before its length prefix or its bytes
        // are complete.
        this.phone = dataInputStream.readUTF();
        this.authCode = dataInputStream.readUTF();
        this.theNewPassword = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(phone);
        dataOutputStream.writeUTF(authCode);
        dataOutputStream.writeUTF(theNewPassword);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setTheNewPassword(String theNewPassword) {
        this.theNewPassword = theNewPassword;
    }

    public String getTheNewPassword() {
        return theNewPassword;
    }
}
