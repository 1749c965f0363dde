/*
 * Holds one advert record and converts it to and from a binary stream through the ICodable decode
 * and encode pair. The byte layout is simply the field order: id, title, type, cover,
 * circleDynamicId, url. Each int is 4 big-endian bytes, and each string is modified UTF-8 behind a
 * 2-byte length.
 */
package cn.dorvarix.socket.domain.vo.circle;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CircleAdvertVO implements ICodable {
    private int id;
    /**
     * String fields start empty so an object made with the no-argument constructor can be encoded
     * at once; the full constructor replaces them with whatever is passed.
     */
    private String title = new String();
    private int type;
    private String cover = new String();
    private int circleDynamicId;
    private String url = new String();

    public CircleAdvertVO() {
    }

    public CircleAdvertVO(int id, String title, int type, String cover, int circleDynamicId, String url) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.cover = cover;
        this.circleDynamicId = circleDynamicId;
        this.url = url;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.id = dataInputStream.readInt();
        this.title = dataInputStream.readUTF();
        this.type = dataInputStream.readInt();
        this.cover = dataInputStream.readUTF();
        this.circleDynamicId = dataInputStream.readInt();
        this.url = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.id);
        dataOutputStream.writeUTF(this.title);
        dataOutputStream.writeInt(this.type);
        dataOutputStream.writeUTF(this.cover);
        dataOutputStream.writeInt(this.circleDynamicId);
        dataOutputStream.writeUTF(this.url);
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return this.id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }

    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return this.type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
    public String getCover() {
        return this.cover;
    }

    public void setCircleDynamicId(int circleDynamicId) {
        this.circleDynamicId = circleDynamicId;
    }
    public int getCircleDynamicId() {
        return this.circleDynamicId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getUrl() {
        return this.url;
    }
}
