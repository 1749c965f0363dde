/*
 * Holds the query for a paged list of like notifications and serializes it as one long, three ints
 * and two strings, in declaration order. decode must read exactly what encode wrote. For orderBy
 * "time" and orderType "desc" the body is 8 + 3×4 + (2+4) + (2+4) = 32 bytes. pageNo, pageSize and
 * the ordering strings are not checked here, so their ranges are left to the receiver.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfLikeNotifications implements ICodable {

    /**
     * The only 8-byte field; the others are 4-byte ints or length-prefixed strings.
     */
    private long lastViewTime;
    private int status;
    private int pageNo;
    private int pageSize;
    /**
     * Both strings start empty so encode can run before the setters, as writeUTF throws on null.
     */
    private String orderBy = new String();
    private String orderType = new String();

    public RequestMsgBodyOfLikeNotifications() {
    }

    public RequestMsgBodyOfLikeNotifications(long lastViewTime, int status,
                                             int pageNo, int pageSize, String orderBy, String orderType) {
        this.lastViewTime = lastViewTime;
        this.status = status;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
        this.orderType = orderType;
    }

    /**
     * Keeps the same field order as encode; the stream has no markers to recover from a mismatch.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.lastViewTime = dataInputStream.readLong();
        this.status = dataInputStream.readInt();
        this.pageNo = dataInputStream.readInt();
        this.pageSize = dataInputStream.readInt();
        this.orderBy = dataInputStream.readUTF();
        this.orderType = dataInputStream.readUTF();

    }

    /**
     * The two trailing strings make the total length depend on their encoded sizes.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeLong(this.lastViewTime);
        dataOutputStream.writeInt(this.status);
        dataOutputStream.writeInt(this.pageNo);
        dataOutputStream.writeInt(this.pageSize);
        dataOutputStream.writeUTF(this.orderBy);
        dataOutputStream.writeUTF(this.orderType);

    }

    public void setLastViewTime(long value) {
        lastViewTime = value;
    }

    public long getLastViewTime() {
        return lastViewTime;
    }

    public void setStatus(int value) {
        status = value;
    }

    public int getStatus() {
        return status;
    }

    public void setPageNo(int pageno) {
        pageNo = pageno;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageSize(int pagesize) {
        pageSize = pagesize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setOrderBy(String value) {
        orderBy = value;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderType(String value) {
        orderType = value;
    }

    public String getOrderType() {
        return orderType;
    }

}
