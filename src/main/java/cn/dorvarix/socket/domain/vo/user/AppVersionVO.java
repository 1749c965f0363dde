/*
 * Carries one version record: an int version number followed by five strings for the version code,
 * mobile model, file URL, app name and force-update time. The encode method writes them in that
 * order as a 4-byte big-endian int and length-prefixed modified UTF-8 strings, and decode reads
 * them back identically. The getters and setters only hold the values.
 */
package cn.dorvarix.socket.domain.vo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AppVersionVO implements ICodable
{
    private int versionNum;
    private String versionCode = new String();
    private String mobileModel = new String();
    private String fileUrl = new String();
    private String appName = new String();
    /**
     * The force-update time is kept as plain text; this class neither parses nor checks it.
     */
    private String forceUpdateTime = new String();

    public AppVersionVO()
    {
    }

    /**
     * Stores all six values as given. A null string here makes encode fail later in writeUTF.
     */
    public AppVersionVO(
            int versionNum,
            String versionCode,
            String mobileModel,
            String fileUrl,
            String appName,
            String forceUpdateTime
    )
    {
        this.versionNum = versionNum;
        this.versionCode = versionCode;
        this.mobileModel = mobileModel;
        this.fileUrl = fileUrl;
        this.appName = appName;
        this.forceUpdateTime = forceUpdateTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.versionNum = dataInputStream.readInt();
        this.versionCode = dataInputStream.readUTF();
        this.mobileModel = dataInputStream.readUTF();
        this.fileUrl = dataInputStream.readUTF();
        this.appName = dataInputStream.readUTF();
        this.forceUpdateTime = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.versionNum);
        dataOutputStream.writeUTF(this.versionCode);
        dataOutputStream.writeUTF(this.mobileModel);
        dataOutputStream.writeUTF(this.fileUrl);
        dataOutputStream.writeUTF(this.appName);
        dataOutputStream.writeUTF(this.forceUpdateTime);
    }

    /**
     * versionNum and versionCode are set independently, and nothing keeps them consistent.
     */
    public void setVersionNum(int versionNum)
    {
        this.versionNum = versionNum;
    }

    public int getVersionNum()
    {
        return this.versionNum;
    }

    public void setVersionCode(String versionCode)
    {
        this.versionCode = versionCode;
    }

    public String getVersionCode()
    {
        return this.versionCode;
    }

    public void setMobileModel(String mobileModel)
    {
        this.mobileModel = mobileModel;
    }

    public String getMobileModel()
    {
        return this.mobileModel;
    }

    public void setFileUrl(String fileUrl)
    {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl()
    {
        return this.fileUrl;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public String getAppName()
    {
        return this.appName;
    }

    public void setForceUpdateTime(String forceUpdateTime)
    {
        this.forceUpdateTime = forceUpdateTime;
    }

    public String getForceUpdateTime()
    {
        return this.forceUpdateTime;
    }

}
