/*
 * Carries a password change as two length-prefixed strings, the current password first and the
 * replacement second. Decode relies on that same order, and swapping it on one side would silently
 * exchange the two values.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改密码请求消息
 */
public class RequestMsgBodyOfChangePassword implements ICodable {
    private String oldPassword;
    private String theNewPassword;

    /**
     * Both strings start empty, so encoding a default instance writes two zero-length strings,
     * which is four bytes in all.
     */
    public RequestMsgBodyOfChangePassword() {
        this.oldPassword = new String();
        this.theNewPassword = new String();
    }

    public RequestMsgBodyOfChangePassword(String oldPassword, String theNewPassword) {
        this.oldPassword = oldPassword;
        this.theNewPassword = theNewPassword;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.oldPassword = dataInputStream.readUTF();
        this.theNewPassword = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // Both passwords are written exactly as held, in modified UTF-8, and no transformation
        // happens in this class.
        dataOutputStream.writeUTF(oldPassword);
        dataOutputStream.writeUTF(theNewPassword);
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setTheNewPassword(String theNewPassword) {
        this.theNewPassword = theNewPassword;
    }

    public String getTheNewPassword() {
        return theNewPassword;
    }
}
