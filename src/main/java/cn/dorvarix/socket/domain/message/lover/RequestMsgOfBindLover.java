/*
 * Request holding one user id, sent as a single 4-byte int, the same layout as
 * RequestMsgBodyOfBindLover.
 */
package cn.dorvarix.socket.domain.message.lover;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgOfBindLover implements ICodable {

    /**
     * Remains 0 unless it is set through the constructor or the setter, or filled in by decode.
     */
    private int userId;

    public RequestMsgOfBindLover() {
    }

    public RequestMsgOfBindLover(int userId) {
        this.userId = userId;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.userId = dataInputStream.readInt();    // 对方账号id
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // The int is written big-endian, and readInt on the other side reverses it.
        dataOutputStream.writeInt(this.userId);     // 对方账号id
    }

    public void setUserId(int value) {
        this.userId = value;
    }

    public int getUserId() {
        return this.userId;
    }

}
