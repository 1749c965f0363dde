/*
 * Carries an app version record of one int followed by five Strings; encode serializes it and
 * decode restores it in the same fixed order. versionNum is written as four big-endian bytes and
 * each String as length-prefixed modified UTF-8. A default object therefore takes 4 + 5 × 2 = 14
 * bytes.
 */
package cn.dorvarix.socket.domain.bo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class AppVersionBO implements ICodable {
    /**
     * versionNum is an int and versionCode is a separate String, and neither encode nor decode
     * compares the two.
     */
    private int versionNum;
    private String versionCode = new String();
    private String mobileModel = new String();
    private String fileUrl = new String();
    private String appName = new String();
    /**
     * forceUpdateTime is kept as text and nothing here parses it.
     */
    private String forceUpdateTime = new String();

    public AppVersionBO() {
    }

    /**
     * Stores the arguments without checks; a null String only fails later, inside encode.
     */
    public AppVersionBO(int versionNum, String versionCode, String mobileModel, String fileUrl,
                        String appName, String forceUpdateTime) {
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

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setForceUpdateTime(String forceUpdateTime) {
        this.forceUpdateTime = forceUpdateTime;
    }

    public String getForceUpdateTime() {
        return forceUpdateTime;
    }
}
