/*
 * Carries a post as four UTF strings written in a fixed order: content, images JSON, longitude,
 * then latitude. decode must read them in that same order, because readUTF relies only on each
 * string's own 2-byte length prefix and has no field tags.
 */
package cn.dorvarix.socket.domain.message.lover;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfPostLoverDynamic implements ICodable {

    /**
     * Every field defaults to an empty string, so a default-built body encodes as four empty
     * strings of 2 zero bytes each.
     */
    private String content = new String();
    private String imagesJson = new String();
    /**
     * Longitude and latitude are kept as text, so whatever string the sender supplies is passed
     * through unchanged, with no number parsing here.
     */
    private String longitude = new String();
    private String latitude = new String();

    public RequestMsgBodyOfPostLoverDynamic() {
    }

    /**
     * Any null argument is stored as given and makes encode throw NullPointerException from
     * writeUTF.
     */
    public RequestMsgBodyOfPostLoverDynamic(String content, String imagesJson, String longitude, String latitude) {
        this.content = content;
        this.imagesJson = imagesJson;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.content = dataInputStream.readUTF();	// 内容
        this.imagesJson = dataInputStream.readUTF();	// 图片json
        this.longitude = dataInputStream.readUTF();	// 位置经度
        this.latitude = dataInputStream.readUTF();	// 位置纬度
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // Each string is limited to 65535 encoded bytes by writeUTF; a longer one throws
        // UTFDataFormatException partway through the body.
        dataOutputStream.writeUTF(this.content);	// 内容
        dataOutputStream.writeUTF(this.imagesJson);	// 图片json
        dataOutputStream.writeUTF(this.longitude);	// 位置经度
        dataOutputStream.writeUTF(this.latitude);	// 位置纬度
    }

    public void setContent(String value) {
        this.content = value;
    }

    public String getContent() {
        return this.content;
    }

    public void setImagesJson(String value) {
        this.imagesJson = value;
    }

    public String getImagesJson() {
        return this.imagesJson;
    }

    public void setLongitude(String value) {
        this.longitude = value;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLatitude(String value) {
        this.latitude = value;
    }

    public String getLatitude() {
        return this.latitude;
    }
}
