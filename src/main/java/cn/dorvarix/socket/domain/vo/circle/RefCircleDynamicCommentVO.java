/*
 * Holds a comment record with the same ten fields and wire layout as CircleDynamicCommentVO, minus
 * the nested reference, and serialises it through ICodable. CircleDynamicCommentVO embeds one of
 * these and calls its encode and decode mid-stream. This class's byte layout is therefore also
 * part of that class's layout. Since no further object is nested here, the chain of nested encodes
 * stops at this class.
 */
package cn.dorvarix.socket.domain.vo.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RefCircleDynamicCommentVO implements ICodable {
    private int dynamicId;
    private int commentId;
    /**
     * Empty defaults keep encode working on a no-argument instance, which is how
     * CircleDynamicCommentVO creates the one it holds.
     */
    private String content = new String();
    private int userId;
    private String nickname = new String();
    private String face = new String();
    private int likeTimes;
    private boolean hasLiked;
    private int imageCount;
    private long createTime;
    public RefCircleDynamicCommentVO() {
    }

    public RefCircleDynamicCommentVO(int dynamicId, int commentId, String content, int userId, String nickname, String face, int likeTimes, boolean hasLiked, int imageCount, long createTime) {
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

    /**
     * Encoded as one byte by encode, so only true or false survives the round trip.
     */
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
}
