/*
 * Carries the app-version query as an int version number followed by the app name and phone model
 * strings, and decode reads exactly what encode writes, in the order int, string, string.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取应用的版本
 */
public class RequestMsgBodyOfAppVersion implements ICodable {
    private int versionNum;
    private String appName;
    private String mobileModel;

    /**
     * The empty strings let a default instance encode without hitting null, and versionNum starts
     * at 0.
     */
    public RequestMsgBodyOfAppVersion() {
        this.appName = new String();
        this.mobileModel = new String();
    }

    public RequestMsgBodyOfAppVersion(int versionNum, String appName, String mobileModel) {
        this.versionNum = versionNum;
        this.appName = appName;
        this.mobileModel = mobileModel;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.versionNum = dataInputStream.readInt();
        this.appName = dataInputStream.readUTF();
        this.mobileModel = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // The layout is a 4-byte big-endian int followed by two length-prefixed strings, so
        // versionNum 3, appName "ab" and mobileModel "" give 4 + (2+2) + 2 = 10 bytes.
        dataOutputStream.writeInt(versionNum);
        dataOutputStream.writeUTF(appName);
        dataOutputStream.writeUTF(mobileModel);
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    public int getVersionNum() {
        return versionNum;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileModel() {
        return mobileModel;
    }
}
