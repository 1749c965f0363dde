/*
 * Carries one text message as a single writeUTF string, read back with readUTF in the same form.
 */
package cn.dorvarix.socket.domain.message.common;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ResponseMsgBodyOfString implements ICodable {

    /**
     * Defaults to an empty string so a body made with the no-argument constructor can still be
     * encoded.
     */
    private String message = new String();

    public ResponseMsgBodyOfString() {
    }

    public ResponseMsgBodyOfString(String message) {
        this.message = message;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        message = dataInputStream.readUTF();	// 消息内容
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // writeUTF adds a 2-byte length and fails with UTFDataFormatException above 65535 encoded
        // bytes; a null message throws NullPointerException.
        dataOutputStream.writeUTF(message);		// 消息内容
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

}
