/*
 * Carries the single true/false result of an auth-code request as a one-byte body, and encode and
 * decode must stay symmetric by each handling exactly one boolean.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取认证码的返回消息，只返回true/false
 */
public class ReponseMsgOfAuthCode implements ICodable {
    /**
     * Stays false when the no-argument constructor is used and decode has not yet run.
     */
    private boolean message;

    public ReponseMsgOfAuthCode() {
    }

    public ReponseMsgOfAuthCode(boolean message) {
        this.message = message;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // readBoolean takes one byte and yields true for any nonzero value, so a peer sending 2
        // reads as true, and an empty stream raises EOFException.
        this.message = dataInputStream.readBoolean();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeBoolean(message);
    }

    public void setMessage(boolean message) {
        this.message = message;
    }

    public boolean getMessage() {
        return message;
    }
}
