/*
 * Carries six text fields describing an installed app and moves them to and from a binary stream
 * through decode and encode. Each field travels as a two-byte length plus modified UTF-8 bytes.
 * Because every field is a String, the version code and the install and update times are passed as
 * text and never parsed or checked here. decode must read in the same order that encode writes.
 */
package cn.dorvarix.socket.domain.bo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * APP信息实体类
 *
 */
public class AppProfileBO implements ICodable {
    /**
     * The defaults are empty strings, so a fresh object encodes to 6 × 2 = 12 bytes and decodes
     * back with all fields empty.
     */
    private String appDisplayName = new String();    //  App显示名称
    private String appPackageName = new String();    //  App包名
    private String appVersionName = new String();    //  App版本名
    private String appVersionCode = new String();    //  App版本号
    private String appInstallTime = new String();    //  App安装时间
    private String appUpdateTime = new String();     //  App更新时间

    public AppProfileBO() {
    }

    /**
     * Keeps each argument exactly as passed, including null, which would make encode fail on that
     * field.
     */
    public AppProfileBO(String appDisplayName, String appPackageName,
                        String appVersionName, String appVersionCode,
                        String appInstallTime, String appUpdateTime) {
        this.appDisplayName = appDisplayName;
        this.appPackageName = appPackageName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.appInstallTime = appInstallTime;
        this.appUpdateTime = appUpdateTime;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.appDisplayName = dataInputStream.readUTF();
        this.appPackageName = dataInputStream.readUTF();
        this.appVersionName = dataInputStream.readUTF();
        this.appVersionCode = dataInputStream.readUTF();
        this.appInstallTime = dataInputStream.readUTF();
        this.appUpdateTime = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(this.appDisplayName);
        dataOutputStream.writeUTF(this.appPackageName);
        dataOutputStream.writeUTF(this.appVersionName);
        dataOutputStream.writeUTF(this.appVersionCode);
        dataOutputStream.writeUTF(this.appInstallTime);
        dataOutputStream.writeUTF(this.appUpdateTime);
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppInstallTime(String appInstallTime) {
        this.appInstallTime = appInstallTime;
    }

    public String getAppInstallTime() {
        return appInstallTime;
    }

    public void setAppUpdateTime(String appUpdateTime) {
        this.appUpdateTime = appUpdateTime;
    }

    public String getAppUpdateTime() {
        return appUpdateTime;
    }
}
