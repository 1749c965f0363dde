/*
 * Holds one circle dynamic record as nine int fields and six String fields, and moves it to and
 * from a binary stream through decode and encode. encode writes each int as four big-endian bytes
 * and each String as a two-byte length followed by modified UTF-8 bytes. decode reads the same
 * fields back in the same order, so the two method bodies must stay in step field by field. The
 * constructors and setters only assign fields and check nothing.
 */
package cn.dorvarix.socket.domain.bo.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 交友圈动态信息实体类
 *
 */
public class CircleDynamicBO implements ICodable {
    private int dynamicId;                  //  动态id
    private int circleId;                   //  交友圈id
    /**
     * String fields start as empty strings rather than null, so a default-constructed object
     * encodes without error. Each such field then takes just its two length bytes, so the default
     * object encodes to 9 × 4 + 6 × 2 = 48 bytes.
     */
    private String circleName = new String();    //  交友圈名称
    private String title = new String();             //  标题
    private String brief = new String();             //  简介
    private int userId;                     //  发起者用户id
    private int sex;                        //  性别
    private String nickname = new String();      //  昵称
    private int visitTimes;                 //  浏览次数
    private int likeTimes;                  //  点赞次数
    private int commentTimes;               //  评论次数
    private int isAnonymous;                //  是否匿名
    /**
     * encode and decode carry imageCount and imageUrlJsons as separate values and never compare
     * them with each other.
     */
    private int imageCount;                 //  图像数量
    private String imageUrlJsons = new String(); //  图像地址json组
    private String createTime = new String();    //  创建时间

    public CircleDynamicBO() {
    }

    /**
     * Stores every argument as given. A null String argument is kept, and encode later throws
     * NullPointerException at that field's writeUTF.
     */
    public CircleDynamicBO(int dynamicId, int circleId, String circleName, String title,
                           String brief, int userId, int sex, String nickname, int visitTimes,
                           int likeTimes, int commentTimes, int isAnonymous, int imageCount,
                           String imageUrlJsons, String createTime) {
        this.dynamicId = dynamicId;
        this.circleId = circleId;
        this.circleName = circleName;
        this.title = title;
        this.brief = brief;
        this.userId = userId;
        this.sex = sex;
        this.nickname = nickname;
        this.visitTimes = visitTimes;
        this.likeTimes = likeTimes;
        this.commentTimes = commentTimes;
        this.isAnonymous = isAnonymous;
        this.imageCount = imageCount;
        this.imageUrlJsons = imageUrlJsons;
        this.createTime = createTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.dynamicId = dataInputStream.readInt();
        this.circleId = dataInputStream.readInt();
        this.circleName = dataInputStream.readUTF();
        this.title = dataInputStream.readUTF();
        this.brief = dataInputStream.readUTF();
        this.userId = dataInputStream.readInt();
        this.sex = dataInputStream.readInt();
        this.nickname = dataInputStream.readUTF();
        this.visitTimes = dataInputStream.readInt();
        this.likeTimes = dataInputStream.readInt();
        this.commentTimes = dataInputStream.readInt();
        this.isAnonymous = dataInputStream.readInt();
        this.imageCount = dataInputStream.readInt();
        this.imageUrlJsons = dataInputStream.readUTF();
        this.createTime = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.dynamicId);
        dataOutputStream.writeInt(this.circleId);
        dataOutputStream.writeUTF(this.circleName);
        dataOutputStream.writeUTF(this.title);
        dataOutputStream.writeUTF(this.brief);
        dataOutputStream.writeInt(this.userId);
        dataOutputStream.writeInt(this.sex);
        dataOutputStream.writeUTF(this.nickname);
        dataOutputStream.writeInt(this.visitTimes);
        dataOutputStream.writeInt(this.likeTimes);
        dataOutputStream.writeInt(this.commentTimes);
        dataOutputStream.writeInt(this.isAnonymous);
        dataOutputStream.writeInt(this.imageCount);
        dataOutputStream.writeUTF(this.imageUrlJsons);
        dataOutputStream.writeUTF(this.createTime);
    }

    /**
     * The setters and getters only store and return fields. Setting a String field to null makes
     * encode throw until a non-null value is set again.
     */
    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getBrief() {
        return brief;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setVisitTimes(int visitTimes) {
        this.visitTimes = visitTimes;
    }

    public int getVisitTimes() {
        return visitTimes;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public void setCommentTimes(int commentTimes) {
        this.commentTimes = commentTimes;
    }

    public int getCommentTimes() {
        return commentTimes;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageUrlJsons(String imageUrlJsons) {
        this.imageUrlJsons = imageUrlJsons;
    }

    public String getImageUrlJsons() {
        return imageUrlJsons;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
