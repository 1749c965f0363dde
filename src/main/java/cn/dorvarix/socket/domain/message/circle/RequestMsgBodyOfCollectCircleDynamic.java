/*
 * Request body naming the circle post to collect, carried as one four-byte big-endian int. Its
 * layout matches the like-post and single-post requests, so the bytes alone do not tell them
 * apart.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfCollectCircleDynamic implements ICodable {

    /**
     * 圈子动态Id
     */
    private int circleDynamicId;

    public RequestMsgBodyOfCollectCircleDynamic() {
    }

    public RequestMsgBodyOfCollectCircleDynamic(int circleDynamicId) {
        this.circleDynamicId = circleDynamicId;
    }

    /**
     * Reads four bytes. Fewer than four throw EOFException and leave the id unchanged.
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
