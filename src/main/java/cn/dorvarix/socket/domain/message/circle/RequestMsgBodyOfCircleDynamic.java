/*
 * Request body naming one circle post by its int id. It is encoded and decoded as a single
 * four-byte big-endian int, with nothing else on the wire.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfCircleDynamic implements ICodable {

    /**
     * 圈子动态id
     */
    private int circleDynamicId;

    public RequestMsgBodyOfCircleDynamic() {
    }

    public RequestMsgBodyOfCircleDynamic(int circleDynamicId) {
        this.circleDynamicId = circleDynamicId;
    }

    /**
     * A body shorter than four bytes makes readInt throw EOFException, and the id keeps its old
     * value.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleDynamicId = dataInputStream.readInt();
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(circleDynamicId);
    }

    public void setCircleDynamicId(int circleDynamicId) {
        this.circleDynamicId = circleDynamicId;
    }

    public int getCircleDynamicId() {
        return this.circleDynamicId;
    }

}
