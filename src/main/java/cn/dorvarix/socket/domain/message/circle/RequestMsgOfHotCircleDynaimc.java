/*
 * Paged query for hot circle posts, carrying no circle id: page number, page size, sort field,
 * sort direction and a photo filter. encode writes two ints, then two writeUTF strings, then the
 * photo flag as a final int, and decode reads them back in that order. The flag's byte position
 * therefore depends on the lengths of the strings before it.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgOfHotCircleDynaimc implements ICodable {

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

    /**
     * 是否包含图片
     */
    private int hadPhoto;

    public RequestMsgOfHotCircleDynaimc() {
    }

    public RequestMsgOfHotCircleDynaimc(int pageNo, int pageSize,
            String orderBy, String orderType, int hadPhoto) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        this.orderBy = orderBy;
        this.orderType = orderType;
        this.hadPhoto = hadPhoto;
    }

    /**
     * Because hadPhoto sits after the variable-length strings, the stream must match encode
     * exactly. A string read with the wrong length would misplace the flag.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.pageNo = dataInputStream.readInt();

        this.pageSize = dataInputStream.readInt();

        this.orderBy = dataInputStream.readUTF();

        this.orderType = dataInputStream.readUTF();

        this.hadPhoto = dataInputStream.readInt();
    }

    /**
     * Example: page 1, size 20, orderBy "time", orderType "desc" and hadPhoto 1 give 8 + 6 + 6 + 4
     * = 24 bytes, with hadPhoto at byte offset 20.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {

        dataOutputStream.writeInt(pageNo);

        dataOutputStream.writeInt(pageSize);

        dataOutputStream.writeUTF(orderBy);

        dataOutputStream.writeUTF(orderType);

        dataOutputStream.writeInt(hadPhoto);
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

    public void setHadPhoto(int hadPhoto) {
        this.hadPhoto = hadPhoto;
    }

    public int getHadPhoto() {
        return this.hadPhoto;
    }

}
