/*
 * Carries one notification record: the notification and comment ids, content text, the author's
 * user id, nickname and face string, an image count, a time, a type code, and a referenced target
 * id, text and time. The encode and decode methods stream the twelve fields in one fixed order
 * (six ints, two longs and four length-prefixed strings), so a reader using this class gets back
 * what a writer sent. Nothing in the bytes marks the type or field boundaries, so both sides must
 * use this exact class layout. The accessors are plain pass-throughs.
 */
package cn.dorvarix.socket.domain.vo.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CommentNotificationVO implements ICodable
{
    private int notificationId;
    private int circleDynamicCommentId;
    /**
     * String fields default to empty so that a no-argument instance encodes without hitting
     * writeUTF's refusal of null.
     */
    private String content = new String();
    private int userId;
    private String nickname = new String();
    private String face = new String();
    private int imageCount;
    /**
     * Both time fields are 64-bit longs and take 8 bytes each on the wire. Their unit is not fixed
     * by this class.
     */
    private long createTime;
    private int type;
    private int refRelativeTargetId;
    private String refContent = new String();
    private long refCreateTime;

    public CommentNotificationVO()
    {
    }

    /**
     * Takes all twelve fields positionally and stores them unchecked. Since several neighbouring
     * parameters are ints, swapped arguments compile without error, and a null string only fails
     * once encode runs.
     */
    public CommentNotificationVO(
            int notificationId,
            int circleDynamicCommentId,
            String content,
            int userId,
            String nickname,
            String face,
            int imageCount,
            long createTime,
            int type,
            int refRelativeTargetId,
            String refContent,
            long refCreateTime
    )
    {
        this.notificationId = notificationId;
        this.circleDynamicCommentId = circleDynamicCommentId;
        this.content = content;
        this.userId = userId;
        this.nickname = nickname;
        this.face = face;
        this.imageCount = imageCount;
        this.createTime = createTime;
        this.type = type;
        this.refRelativeTargetId = refRelativeTargetId;
        this.refContent = refContent;
        this.refCreateTime = refCreateTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.notificationId = dataInputStream.readInt();
        this.circleDynamicCommentId = dataInputStream.readInt();
        this.content = dataInputStream.readUTF();
        this.userId = dataInputStream.readInt();
        this.nickname = dataInputStream.readUTF();
        this.face = dataInputStream.readUTF();
        this.imageCount = dataInputStream.readInt();
        // This is an 8-byte read. Using readInt here would shift every following field by four
        // bytes.
        this.createTime = dataInputStream.readLong();
        this.type = dataInputStream.readInt();
        this.refRelativeTargetId = dataInputStream.readInt();
        this.refContent = dataInputStream.readUTF();
        this.refCreateTime = dataInputStream.readLong();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.notificationId);
        dataOutputStream.writeInt(this.circleDynamicCommentId);
        dataOutputStream.writeUTF(this.content);
        dataOutputStream.writeInt(this.userId);
        dataOutputStream.writeUTF(this.nickname);
        dataOutputStream.writeUTF(this.face);
        dataOutputStream.writeInt(this.imageCount);
        dataOutputStream.writeLong(this.createTime);
        dataOutputStream.writeInt(this.type);
        dataOutputStream.writeInt(this.refRelativeTargetId);
        dataOutputStream.writeUTF(this.refContent);
        dataOutputStream.writeLong(this.refCreateTime);
    }

    public void setNotificationId(int notificationId)
    {
        this.notificationId = notificationId;
    }

    public int getNotificationId()
    {
        return this.notificationId;
    }

    public void setCircleDynamicCommentId(int circleDynamicCommentId)
    {
        this.circleDynamicCommentId = circleDynamicCommentId;
    }

    public int getCircleDynamicCommentId()
    {
        return this.circleDynamicCommentId;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setUserId(int userId)
    {
        this.userId = userId;
    }

    public int getUserId()
    {
        return this.userId;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public String getNickname()
    {
        return this.nickname;
    }

    public void setFace(String face)
    {
        this.face = face;
    }

    public String getFace()
    {
        return this.face;
    }

    /**
     * Only a count of images is carried; the record holds no image data or addresses.
     */
    public void setImageCount(int imageCount)
    {
        this.imageCount = imageCount;
    }

    public int getImageCount()
    {
        return this.imageCount;
    }

    public void setCreateTime(long createTime)
    {
        this.createTime = createTime;
    }

    public long getCreateTime()
    {
        return this.createTime;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return this.type;
    }

    public void setRefRelativeTargetId(int refRelativeTargetId)
    {
        this.refRelativeTargetId = refRelativeTargetId;
    }

    public int getRefRelativeTargetId()
    {
        return this.refRelativeTargetId;
    }

    public void setRefContent(String refContent)
    {
        this.refContent = refContent;
    }

    public String getRefContent()
    {
        return this.refContent;
    }

    /**
     * This setter stores the value independently. Nothing ties refCreateTime to
     * refRelativeTargetId or refContent.
     */
    public void setRefCreateTime(long refCreateTime)
    {
        this.refCreateTime = refCreateTime;
    }

    public long getRefCreateTime()
    {
        return this.refCreateTime;
    }

}
