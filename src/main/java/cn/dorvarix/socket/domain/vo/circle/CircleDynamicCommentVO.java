/*
 * Holds one comment record plus a referenced comment, and serialises both to a binary stream
 * through ICodable. Encode writes this comment's own ten fields and then hands the same stream to
 * the nested RefCircleDynamicCommentVO. That places the referenced comment inline, with no length
 * or presence marker. Decode reads everything back in the same order. A no-argument instance
 * already owns a nested object, so it can be encoded or decoded without further setup.
 */
package cn.dorvarix.socket.domain.vo.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CircleDynamicCommentVO implements ICodable {
    private int dynamicId;
    private int commentId;
    /**
     * Empty-string defaults let a no-argument instance be encoded without setting every field
     * first.
     */
    private String content = new String();
    private int userId;
    private String nickname = new String();
    private String face = new String();
    private int likeTimes;
    /**
     * Travels as a single byte; on decode, any nonzero byte reads back as true.
     */
    private boolean hasLiked;
    private int imageCount;
    private long createTime;
    /**
     * Its bytes sit directly after createTime, so a reader must decode it in full to reach
     * anything the caller places after this comment.
     */
    private RefCircleDynamicCommentVO refCircleDynamicComment = new RefCircleDynamicCommentVO();

    public CircleDynamicCommentVO() {
    }

    public CircleDynamicCommentVO(int dynamicId, int commentId, String content, int userId, String nickname, String face, int likeTimes, boolean hasLiked, int imageCount, long createTime, RefCircleDynamicCommentVO refCircleDynamicComment) {
        this.dynamicId = dynamicId;
        this.commentId = commentId;
        this.content = content;
        this.userId = userId;
        this.nickname = nickname;
        this.face = face;
        this.likeTimes = likeTimes;
        this.hasLiked = hasLiked;
        this.imageCount = imageCount;
        this.createTime = createTime;
        this.refCircleDynamicComment = refCircleDynamicComment;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.dynamicId = dataInputStream.readInt();
        this.commentId = dataInputStream.readInt();
        this.content = dataInputStream.readUTF();
        this.userId = dataInputStream.readInt();
        this.nickname = dataInputStream.readUTF();
        this.face = dataInputStream.readUTF();
        this.likeTimes = dataInputStream.readInt();
        this.hasLiked = dataInputStream.readBoolean();
        this.imageCount = dataInputStream.readInt();
        this.createTime = dataInputStream.readLong();
        this.refCircleDynamicComment.decode(dataInputStream);
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.dynamicId);
        dataOutputStream.writeInt(this.commentId);
        dataOutputStream.writeUTF(this.content);
        dataOutputStream.writeInt(this.userId);
        dataOutputStream.writeUTF(this.nickname);
        dataOutputStream.writeUTF(this.face);
        dataOutputStream.writeInt(this.likeTimes);
        dataOutputStream.writeBoolean(this.hasLiked);
        dataOutputStream.writeInt(this.imageCount);
        dataOutputStream.writeLong(this.createTime);
        this.refCircleDynamicComment.encode(dataOutputStream);
    }
    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }
    public int getDynamicId() {
        return this.dynamicId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }
    public int getCommentId() {
        return this.commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return this.content;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    public int getUserId() {
        return this.userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    public String getNickname() {
        return this.nickname;
    }

    public void setFace(String face) {
        this.face = face;
    }
    public String getFace() {
        return this.face;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }
    public int getLikeTimes() {
        return this.likeTimes;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }
    public boolean getHasLiked() {
        return this.hasLiked;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
    public int getImageCount() {
        return this.imageCount;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * The given object becomes the one that decode writes into and encode reads from; no copy is
     * made here.
     */
    public void setRefCircleDynamicComment(RefCircleDynamicCommentVO refCircleDynamicComment) {
        this.refCircleDynamicComment = refCircleDynamicComment;
    }
    public RefCircleDynamicCommentVO getRefCircleDynamicComment() {
        return this.refCircleDynamicComment;
    }
}
