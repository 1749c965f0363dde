/*
 * Request body for a new post in a circle: circle id, title, content, image count, anonymity flag
 * and coordinates. encode writes these fields one by one through DataOutputStream, and decode
 * rebuilds them from a DataInputStream. Both walk the fields in the same fixed order, with ints as
 * four big-endian bytes and strings as writeUTF's two-byte length plus modified UTF-8, so the two
 * peers must agree on that order exactly. The coordinates travel as strings, not numbers.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfAddCircleDynamic implements ICodable {

    /**
     * 发布内容所属圈
     */
    private int circleId;

    /**
     * 帖子标题
     */
    private String title = new String();

    /**
     * 帖子内容
     */
    private String content = new String();

    /**
     * 包含图片数量
     */
    private int imageCount;

    /**
     * 是否匿名
     */
    private int isAnonymous;

    /**
     * 经度
     */
    private String longitude = new String();

    /**
     * 纬度
     */
    private String latitude = new String();

    public RequestMsgBodyOfAddCircleDynamic() {
    }

    public RequestMsgBodyOfAddCircleDynamic(int circleId, String title,
            String content, int imageCount, int isAnonymous, String longitude,
            String latitude) {
        this.circleId = circleId;
        this.title = title;
        this.content = content;
        this.imageCount = imageCount;
        // The anonymity flag is an int on the wire, not a boolean, so it takes four bytes.
        this.isAnonymous = isAnonymous;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * decode overwrites every field of this instance. If the stream ends early, an EOFException
     * leaves the earlier fields already replaced.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleId = dataInputStream.readInt();

        this.title = dataInputStream.readUTF();

        this.content = dataInputStream.readUTF();

        this.imageCount = dataInputStream.readInt();

        this.isAnonymous = dataInputStream.readInt();

        this.longitude = dataInputStream.readUTF();

        this.latitude = dataInputStream.readUTF();
    }

    /**
     * Example: circleId 7, title "hi", content "ok", imageCount 0, isAnonymous 1, longitude "1.5",
     * latitude "2.5" encode to 4+4+4+4+4+5+5 = 30 bytes.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(circleId);

        dataOutputStream.writeUTF(title);

        // writeUTF rejects a string whose encoded form exceeds 65535 bytes with
        // UTFDataFormatException. Chinese characters take three bytes each, so content is capped
        // near 21845 of them.
        dataOutputStream.writeUTF(content);

        dataOutputStream.writeInt(imageCount);

        dataOutputStream.writeInt(isAnonymous);

        dataOutputStream.writeUTF(longitude);

        dataOutputStream.writeUTF(latitude);
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public int getCircleId() {
        return this.circleId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return this.title;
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

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getIsAnonymous() {
        return this.isAnonymous;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

}
