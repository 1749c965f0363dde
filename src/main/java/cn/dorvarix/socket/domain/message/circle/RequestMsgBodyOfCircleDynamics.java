/*
 * Paged query for the posts inside one circle, with a photo filter, a type, and a sort field and
 * direction. encode writes five ints (circle id, page, size, photo flag, type) and then two
 * writeUTF strings, and decode mirrors that order field for field. The fixed part is therefore 20
 * bytes before the strings. Here the photo flag comes before the sort strings, while the hot-post
 * request in this package sends its flag after them, so the two layouts are not interchangeable.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfCircleDynamics implements ICodable {

    /**
     * 圈子Id
     */
    private int circleId;

    /**
     * 页数
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;

    /**
     * 是否包含图片
     */
    private int hasPhoto;

    /**
     * 类型
     */
    private int type;

    /**
     * 排序字段
     */
    private String orderBy = new String();

    /**
     * 排序方式
     */
    private String orderType = new String();

    public RequestMsgBodyOfCircleDynamics() {
    }

    public RequestMsgBodyOfCircleDynamics(int circleId, int pageNo,
            int pageSize, int hasPhoto, int type, String orderBy,
            String orderType) {
        this.circleId = circleId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.hasPhoto = hasPhoto;
        this.type = type;
        this.orderBy = orderBy;
        this.orderType = orderType;
    }

    /**
     * decode assigns each field as it reads it, so an EOFException partway through leaves a mix of
     * old and new values.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleId = dataInputStream.readInt();

        this.pageNo = dataInputStream.readInt();

        this.pageSize = dataInputStream.readInt();

        this.hasPhoto = dataInputStream.readInt();

        this.type = dataInputStream.readInt();

        this.orderBy = dataInputStream.readUTF();

        this.orderType = dataInputStream.readUTF();
    }

    /**
     * Example: circleId 9, page 2, size 10, hasPhoto 1, type 0, orderBy "hot" and orderType "asc"
     * give 20 + 5 + 5 = 30 bytes.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(circleId);

        dataOutputStream.writeInt(pageNo);

        dataOutputStream.writeInt(pageSize);

        dataOutputStream.writeInt(hasPhoto);

        dataOutputStream.writeInt(type);

        // writeUTF throws NullPointerException if orderBy or orderType was set to null.
        dataOutputStream.writeUTF(orderBy);

        dataOutputStream.writeUTF(orderType);
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }

    public int getCircleId() {
        return this.circleId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public void setHasPhoto(int hasPhoto) {
        this.hasPhoto = hasPhoto;
    }

    public int getHasPhoto() {
        return this.hasPhoto;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderBy() {
        return this.orderBy;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return this.orderType;
    }

}
