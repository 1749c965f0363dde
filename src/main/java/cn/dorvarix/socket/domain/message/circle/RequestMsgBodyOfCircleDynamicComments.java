/*
 * Paged query for the comments on one circle post: post id, page number, page size, sort field and
 * sort direction. encode writes the three ints and then the two strings, and decode reads them
 * back in exactly that order. The wire layout is therefore 12 fixed bytes followed by two
 * length-prefixed strings. The page values are not checked, so any int, including zero or a
 * negative, passes through unchanged.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfCircleDynamicComments implements ICodable {

    /**
     * 圈子动态Id
     */
    private int circleDynamicId;

    /**
     * 页数
     */
    private int pageNo;

    /**
     * 每页条数
     */
    private int pageSize;

    /**
     * 排序字段
     */
    private String orderBy = new String();

    /**
     * 排序方式
     */
    private String orderType = new String();

    public RequestMsgBodyOfCircleDynamicComments() {
    }

    public RequestMsgBodyOfCircleDynamicComments(int circleDynamicId,
            int pageNo, int pageSize, String orderBy, String orderType) {
        this.circleDynamicId = circleDynamicId;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
        this.orderType = orderType;
    }

    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleDynamicId = dataInputStream.readInt();

        this.pageNo = dataInputStream.readInt();

        this.pageSize = dataInputStream.readInt();

        // The sort strings are read as plain text, and their allowed values are not checked here.
        this.orderBy = dataInputStream.readUTF();

        this.orderType = dataInputStream.readUTF();
    }

    /**
     * Example: id 5, page 1, size 20, orderBy "time" and orderType "desc" give 12 + (2+4) + (2+4)
     * = 24 bytes.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(circleDynamicId);

        dataOutputStream.writeInt(pageNo);

        dataOutputStream.writeInt(pageSize);

        // Both sort strings must be non-null here, since writeUTF throws NullPointerException on
        // null.
        dataOutputStream.writeUTF(orderBy);

        dataOutputStream.writeUTF(orderType);
    }

    public void setCircleDynamicId(int circleDynamicId) {
        this.circleDynamicId = circleDynamicId;
    }

    public int getCircleDynamicId() {
        return this.circleDynamicId;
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
