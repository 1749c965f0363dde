/*
 * Request body for commenting on a circle post: the post id, the id of a referenced comment, the
 * text and an image count. encode writes them in that order, as int, int, string, int, and decode
 * reads them back the same way. Moving the string on one side shifts every later field.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfAddCircleDynamicComment implements ICodable {

    /**
     * 圈子动态Id
     */
    private int circleDynamicId;

    /**
     * 圈子动态评论Id
     */
    private int refCircleCommentId;

    /**
     * 内容
     */
    private String content = new String();

    /**
     * 包含图片数量
     */
    private int imageCount;

    public RequestMsgBodyOfAddCircleDynamicComment() {
    }

    public RequestMsgBodyOfAddCircleDynamicComment(int circleDynamicId,
            int refCircleCommentId, String content, int imageCount) {
        this.circleDynamicId = circleDynamicId;
        this.refCircleCommentId = refCircleCommentId;
        this.content = content;
        this.imageCount = imageCount;
    }

    /**
     * Each read replaces the matching field. A truncated stream throws EOFException after the
     * earlier fields are already overwritten.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleDynamicId = dataInputStream.readInt();

        this.refCircleCommentId = dataInputStream.readInt();

        this.content = dataInputStream.readUTF();

        this.imageCount = dataInputStream.readInt();
    }

    /**
     * Example: ids 12 and 3, content "nice" and imageCount 2 encode to 4+4+(2+4)+4 = 18 bytes.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(circleDynamicId);

        dataOutputStream.writeInt(refCircleCommentId);

        // Throws NullPointerException if content was set to null, and UTFDataFormatException if it
        // encodes to more than 65535 bytes.
        dataOutputStream.writeUTF(content);

        dataOutputStream.writeInt(imageCount);
    }

    public void setCircleDynamicId(int circleDynamicId) {
        this.circleDynamicId = circleDynamicId;
    }

    public int getCircleDynamicId() {
        return this.circleDynamicId;
    }

    public void setRefCircleCommentId(int refCircleCommentId) {
        this.refCircleCommentId = refCircleCommentId;
    }

    public int getRefCircleCommentId() {
        return this.refCircleCommentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return this.content;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getImageCount() {
        return this.imageCount;
    }

}
