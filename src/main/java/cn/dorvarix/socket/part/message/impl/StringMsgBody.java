/*
 * Message body carrying one string, written and read with DataOutputStream's modified UTF-8
 * format.
 */
package cn.dorvarix.socket.part.message.impl;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class StringMsgBody implements ICodable, Serializable {

    private static final long serialVersionUID = 1L;

    private String info;

    /**
     * @return the info
     */
    public String getInfo() {
        return this.info;
    }

    /**
     * @param info
     *                the info to set
     */
    public void setInfo(final String info) {
        this.info = info;
    }

    public StringMsgBody() {
        super();
    }

    public StringMsgBody(final String info) {
        super();
        this.info = info;
    }

    @Override
    public void decode(final DataInputStream dataInputStream) throws IOException {
        // readUTF first reads a two-byte unsigned length, then that many bytes, so it must mirror
        // writeUTF exactly.
        this.info = dataInputStream.readUTF();
    }

    @Override
    public void encode(final DataOutputStream dataOutputStream) throws IOException {
        // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes, and
        // a null info throws NullPointerException.
        dataOutputStream.writeUTF(this.info);
    }

    @Override
    public String toString() {
        final StringBuffer re = new StringBuffer();
        re.append(" info = " + this.info);
        return re.toString();
    }
}
