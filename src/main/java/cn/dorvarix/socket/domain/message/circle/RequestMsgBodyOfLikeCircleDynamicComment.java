/*
 * Request body naming a comment, not a post, to like. The id goes out as one four-byte big-endian
 * int, and decode reads it back the same way.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfLikeCircleDynamicComment implements ICodable {

    /**
     * 圈子评论Id
     */
    private int circleCommentId;

    public RequestMsgBodyOfLikeCircleDynamicComment() {
    }

    public RequestMsgBodyOfLikeCircleDynamicComment(int circleCommentId) {
        this.circleCommentId = circleCommentId;
    }

    /**
     * If fewer than four bytes remain, readInt throws EOFException before the field is assigned.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleCommentId = dataInputStream.readInt();
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(circleCommentId);
    }

    public void setCircleCommentId(int circleCommentId) {
        this.circleCommentId = circleCommentId;
    }

    public int getCircleCommentId() {
        return this.circleCommentId;
    }

}
