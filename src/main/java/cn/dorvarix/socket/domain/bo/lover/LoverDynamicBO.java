/*
 * Holds one lover dynamic record of one int and five Strings, and copies it to and from a binary
 * stream with decode and encode in the same fixed field order. Longitude and latitude travel as
 * text rather than numbers, so neither side rounds or range-checks them.
 */
package cn.dorvarix.socket.domain.bo.lover;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 约定动态信息实体类
 *
 */
public class LoverDynamicBO implements ICodable {
    /**
     * The empty-string defaults let a default object encode to 4 + 5 × 2 = 14 bytes: the sex int
     * plus a two-byte zero length for each String.
     */
    private String title = new String();                    //  标题
    private int sex;                                //  性别
    private String imageUrlJsons = new String();             //  图像地址json组
    private String longitude = new String();                 //  经度
    private String latitude = new String();                  //  纬度
    private String createTime = new String();                //  创建时间

    public LoverDynamicBO() {
    }

    public LoverDynamicBO(String title, int sex, String imageUrlJsons,
                          String longitude, String latitude, String createTime) {
        this.title = title;
        this.sex = sex;
        this.imageUrlJsons = imageUrlJsons;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.title = dataInputStream.readUTF();
        this.sex = dataInputStream.readInt();
        this.imageUrlJsons = dataInputStream.readUTF();
        this.longitude = dataInputStream.readUTF();
        this.latitude = dataInputStream.readUTF();
        this.createTime = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(this.title);
        dataOutputStream.writeInt(this.sex);
        dataOutputStream.writeUTF(this.imageUrlJsons);
        dataOutputStream.writeUTF(this.longitude);
        dataOutputStream.writeUTF(this.latitude);
        dataOutputStream.writeUTF(this.createTime);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setImageUrlJsons(String imageUrlJsons) {
        this.imageUrlJsons = imageUrlJsons;
    }

    public String getImageUrlJsons() {
        return imageUrlJsons;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }
}
