/*
 * Carries a version check request made of a version number and two strings, and writes and reads
 * it on a binary stream through the ICodable encode and decode pair. The byte layout is a 4-byte
 * int followed by two length-prefixed modified UTF-8 strings. Decode must therefore read the
 * fields in exactly the order encode writes them.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 在线版本检查
 */
public class RequestMsgOfAppVersion implements ICodable {

    /**
     * 版本号
     */
    private int versionNum;

    /**
     * appName
     */
    private String appName;

    /**
     * mobileModel
     */
    private String mobileModel;

    /**
     * Starts both strings empty so an instance can be encoded before any setter runs; versionNum
     * defaults to 0.
     */
    public RequestMsgOfAppVersion() {
        this.appName = new String();
        this.mobileModel = new String();
    }

    public RequestMsgOfAppVersion(int versionNum, String appName, String mobileModel) {
        this.versionNum = versionNum;
        this.appName = appName;
        this.mobileModel = mobileModel;
    }

    /**
     * Overwrites all three fields from the stream in encode order; a stream that ends early raises
     * EOFException.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        versionNum = dataInputStream.readInt();
        appName = dataInputStream.readUTF();
        mobileModel = dataInputStream.readUTF();
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(versionNum);
        dataOutputStream.writeUTF(appName);
        dataOutputStream.writeUTF(mobileModel);
    }

    public void setVersionNum(int versionNum) {
        this.versionNum = versionNum;
    }

    /**
     * @return 版本号
     */
    public int getVersionNum() {
        return this.versionNum;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * @return appName
     */
    public String getAppName() {
        return this.appName;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    /**
     * @return mobileModel
     */
    public String getMobileModel() {
        return this.mobileModel;
    }
}
