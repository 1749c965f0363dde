/*
 * Carries one notification record: notification id, content text, the acting user's id, nickname
 * and face string, a time, a type code, and a referenced target id, text and time. The encode
 * method writes the ten fields in a fixed order (four ints, two longs and four length-prefixed
 * strings), and decode reads them back in the same order. The layout matches CommentNotificationVO
 * minus its comment id and image count, and no type marker is written. Bytes from one of these
 * classes therefore cannot be decoded as the other.
 */
package cn.dorvarix.socket.domain.vo.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LikeNotificationVO implements ICodable
{
    private int notificationId;
    /**
     * String fields start empty instead of null, so encode works on a default-constructed object.
     */
    private String content = new String();
    private int userId;
    private String nickname = new String();
    private String face = new String();
    private long createTime;
    private int type;
    private int refRelativeTargetId;
    private String refContent = new String();
    private long refCreateTime;

    public LikeNotificationVO()
    {
    }

    /**
     * Stores each argument unchecked. A null string is accepted here but later makes encode fail
     * in writeUTF.
     */
    public LikeNotificationVO(
            int notificationId,
            String content,
            int userId,
            String nickname,
            String face,
            long createTime,
            int type,
            int refRelativeTargetId,
            String refContent,
            long refCreateTime
    )
    {
        this.notificationId = notificationId;
        this.content = content;
        this.userId = userId;
        this.nickname = nickname;
        this.face = face;
        this.createTime = createTime;
        this.type = type;
        this.refRelativeTargetId = refRelativeTargetId;
        this.refContent = refContent;
        this.refCreateTime = refCreateTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.notificationId = dataInputStream.readInt();
        this.content = dataInputStream.readUTF();
        this.userId = dataInputStream.readInt();
        this.nickname = dataInputStream.readUTF();
        this.face = dataInputStream.readUTF();
        this.createTime = dataInputStream.readLong();
        // The type is read after the 8-byte createTime. Moving either line in only one of the two
        // methods misaligns everything after it.
        this.type = dataInputStream.readInt();
        this.refRelativeTargetId = dataInputStream.readInt();
        this.refContent = dataInputStream.readUTF();
        this.refCreateTime = dataInputStream.readLong();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.notificationId);
        dataOutputStream.writeUTF(this.content);
        dataOutputStream.writeInt(this.userId);
        dataOutputStream.writeUTF(this.nickname);
        dataOutputStream.writeUTF(this.face);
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
     * Stored as is; no relation to createTime is checked.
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
