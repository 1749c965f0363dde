/*
 * Carries a logout request holding one type string, written and read as a single length-prefixed
 * modified UTF-8 string.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 登出
 */
public class RequestMsgOfLogout implements ICodable {

    /**
     * 类型
     */
    private String typecode;

    /**
     * Sets an empty string so an untouched instance encodes as just a 2-byte zero length.
     */
    public RequestMsgOfLogout() {
        this.typecode = new String();
    }

    public RequestMsgOfLogout(String typecode) {
        this.typecode = typecode;
    }

    /**
     * Replaces typecode with whatever string the stream holds next.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        typecode = dataInputStream.readUTF();
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(typecode);
    }

    public void setTypecode(String typecode) {
        this.typecode = typecode;
    }

    /**
     * @return 类型
     */
    public String getTypecode() {
        return this.typecode;
    }
}
