/*
 * Request body naming the circle post to like, sent as a single big-endian int. Its layout is the
 * same as the collect and single-post requests, so the bytes alone do not say which action is
 * meant.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfLikeCircleDynamic implements ICodable {

    /**
     * 圈子动态Id
     */
    private int circleDynamicId;

    public RequestMsgBodyOfLikeCircleDynamic() {
    }

    public RequestMsgBodyOfLikeCircleDynamic(int circleDynamicId) {
        this.circleDynamicId = circleDynamicId;
    }

    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleDynamicId = dataInputStream.readInt();
    }

    /**
     * Writes exactly four bytes; for example, id 258 becomes 00 00 01 02.
     */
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
