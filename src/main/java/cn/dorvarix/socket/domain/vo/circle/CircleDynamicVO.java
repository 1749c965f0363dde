/*
 * Holds one dynamic's record: its circle, author details, counters, title, content and creation
 * time. It serialises that record to and from a binary stream through ICodable. The wire format is
 * the fifteen fields in declaration order, with no tags and no lengths beyond each string's
 * prefix. Encode and decode must therefore stay in step, and any peer must use the same order.
 * Other code uses the accessors to fill the object before encode or to read it after decode.
 */
package cn.dorvarix.socket.domain.vo.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CircleDynamicVO implements ICodable {
    private int dynamicId;
    private int circleId;
    /**
     * Every string field starts empty so a no-argument instance can be encoded directly.
     */
    private String circleName = new String();
    private int userId;
    private int sex;
    private String nickname = new String();
    private String face = new String();
    private int visitTimes;
    private int likeTimes;
    private int commentTimes;
    /**
     * Kept as an int rather than a boolean, so it takes 4 bytes on the wire and can carry any int
     * value.
     */
    private int isAnonymous;
    private String title = new String();
    private int imageCount;
    private String content = new String();
    private long createTime;

    public CircleDynamicVO() {
    }

    public CircleDynamicVO(int dynamicId, int circleId, String circleName, int userId, int sex, String nickname, String face, int visitTimes, int likeTimes, int commentTimes, int isAnonymous, String title, int imageCount, String content, long createTime) {
        this.dynamicId = dynamicId;
        this.circleId = circleId;
        this.circleName = circleName;
        this.userId = userId;
        this.sex = sex;
        this.nickname = nickname;
        this.face = face;
        this.visitTimes = visitTimes;
        this.likeTimes = likeTimes;
        this.commentTimes = commentTimes;
        this.isAnonymous = isAnonymous;
        this.title = title;
        this.imageCount = imageCount;
        this.content = content;
        this.createTime = createTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.dynamicId = dataInputStream.readInt();
        this.circleId = dataInputStream.readInt();
        this.circleName = dataInputStream.readUTF();
        this.userId = dataInputStream.readInt();
        this.sex = dataInputStream.readInt();
        this.nickname = dataInputStream.readUTF();
        this.face = dataInputStream.readUTF();
        this.visitTimes = dataInputStream.readInt();
        this.likeTimes = dataInputStream.readInt();
        this.commentTimes = dataInputStream.readInt();
        this.isAnonymous = dataInputStream.readInt();
        this.title = dataInputStream.readUTF();
        this.imageCount = dataInputStream.readInt();
        this.content = dataInputStream.readUTF();
        this.createTime = dataInputStream.readLong();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.dynamicId);
        dataOutputStream.writeInt(this.circleId);
        dataOutputStream.writeUTF(this.circleName);
        dataOutputStream.writeInt(this.userId);
        dataOutputStream.writeInt(this.sex);
        dataOutputStream.writeUTF(this.nickname);
        dataOutputStream.writeUTF(this.face);
        dataOutputStream.writeInt(this.visitTimes);
        dataOutputStream.writeInt(this.likeTimes);
        dataOutputStream.writeInt(this.commentTimes);
        dataOutputStream.writeInt(this.isAnonymous);
        dataOutputStream.writeUTF(this.title);
        dataOutputStream.writeInt(this.imageCount);
        // writeUTF caps each string at 65535 encoded bytes and throws UTFDataFormatException
        // beyond that, after the earlier fields are already written. A character outside ASCII
        // takes 2 or 3 bytes, so content made of 3-byte characters is limited to 21845 characters.
        dataOutputStream.writeUTF(this.content);
        dataOutputStream.writeLong(this.createTime);
    }
    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }
    public int getDynamicId() {
        return this.dynamicId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }
    public int getCircleId() {
        return this.circleId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }
    public String getCircleName() {
        return this.circleName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
    public int getUserId() {
        return this.userId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
    public int getSex() {
        return this.sex;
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

    public void setVisitTimes(int visitTimes) {
        this.visitTimes = visitTimes;
    }
    public int getVisitTimes() {
        return this.visitTimes;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }
    public int getLikeTimes() {
        return this.likeTimes;
    }

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }
    public int getCommentTimes() {
        return this.commentTimes;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }
    public int getIsAnonymous() {
        return this.isAnonymous;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }
    public int getImageCount() {
        return this.imageCount;
    }

    /**
     * No length check is made here; a value too long for writeUTF fails only later, in encode.
     */
    public void setContent(String content) {
        this.content = content;
    }
    public String getContent() {
        return this.content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getCreateTime() {
        return this.createTime;
    }
}
