/*
 * Carries one record of an int id, a content string, an int sex code, an image-list string,
 * longitude and latitude strings and a createTime string across a byte stream. The encode method
 * writes the seven fields in a fixed order as 4-byte big-endian ints and length-prefixed modified
 * UTF-8 strings, and decode reads them back in that same order. The two methods must therefore
 * change together. Any field added, dropped or moved on one side only makes every later field
 * misread. The getters and setters just read and replace fields, with no checks.
 */
package cn.dorvarix.socket.domain.vo.lover;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class LoverDynamicVO implements ICodable
{
    private int id;
    /**
     * String fields start empty rather than null, so an object built with the no-argument
     * constructor can be encoded straight away, since writeUTF cannot take null.
     */
    private String content = new String();
    private int sex;
    private String imageUrlJsons = new String();
    private String longitude = new String();
    private String latitude = new String();
    private String createTime = new String();

    public LoverDynamicVO()
    {
    }

    /**
     * Stores the arguments as given. A null string passed here is kept and only fails later, when
     * encode calls writeUTF on it.
     */
    public LoverDynamicVO(
            int id,
            String content,
            int sex,
            String imageUrlJsons,
            String longitude,
            String latitude,
            String createTime
    )
    {
        this.id = id;
        this.content = content;
        this.sex = sex;
        this.imageUrlJsons = imageUrlJsons;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.id = dataInputStream.readInt();
        this.content = dataInputStream.readUTF();
        this.sex = dataInputStream.readInt();
        this.imageUrlJsons = dataInputStream.readUTF();
        // Longitude and latitude travel as text, so this class imposes no number format or range
        // on them.
        this.longitude = dataInputStream.readUTF();
        this.latitude = dataInputStream.readUTF();
        this.createTime = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.id);
        dataOutputStream.writeUTF(this.content);
        dataOutputStream.writeInt(this.sex);
        dataOutputStream.writeUTF(this.imageUrlJsons);
        dataOutputStream.writeUTF(this.longitude);
        dataOutputStream.writeUTF(this.latitude);
        dataOutputStream.writeUTF(this.createTime);
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getId()
    {
        return this.id;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setSex(int sex)
    {
        this.sex = sex;
    }

    public int getSex()
    {
        return this.sex;
    }

    public void setImageUrlJsons(String imageUrlJsons)
    {
        this.imageUrlJsons = imageUrlJsons;
    }

    public String getImageUrlJsons()
    {
        return this.imageUrlJsons;
    }

    public void setLongitude(String longitude)
    {
        this.longitude = longitude;
    }

    public String getLongitude()
    {
        return this.longitude;
    }

    public void setLatitude(String latitude)
    {
        this.latitude = latitude;
    }

    public String getLatitude()
    {
        return this.latitude;
    }

    /**
     * createTime is a string here, so no unit or format is enforced; it is sent exactly as set.
     */
    public void setCreateTime(String createTime)
    {
        this.createTime = createTime;
    }

    public String getCreateTime()
    {
        return this.createTime;
    }

}
