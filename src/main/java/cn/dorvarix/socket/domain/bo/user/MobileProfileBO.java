/*
 * Carries three text fields about a phone and copies them to and from a binary stream through
 * encode and decode. Each field is written as a two-byte length followed by modified UTF-8 bytes,
 * in the same order on both sides.
 */
package cn.dorvarix.socket.domain.bo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 手机信息实体类
 *
 */
public class MobileProfileBO implements ICodable {
    /**
     * The empty-string defaults make a fresh object encode to 6 bytes, which are three zero
     * lengths.
     */
    private String mobileApn = new String();     //  当前网络
    private String mobileIP = new String();      //  手机IP
    private String mobileName = new String();    //  手机型号

    public MobileProfileBO() {
    }

    public MobileProfileBO(String mobileApn, String mobileIP, String mobileName) {
        this.mobileApn = mobileApn;
        this.mobileIP = mobileIP;
        this.mobileName = mobileName;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.mobileApn = dataInputStream.readUTF();
        this.mobileIP = dataInputStream.readUTF();
        this.mobileName = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(this.mobileApn);
        dataOutputStream.writeUTF(this.mobileIP);
        dataOutputStream.writeUTF(this.mobileName);
    }

    public void setMobileApn(String mobileApn) {
        this.mobileApn = mobileApn;
    }

    public String getMobileApn() {
        return mobileApn;
    }

    public void setMobileIP(String mobileIP) {
        this.mobileIP = mobileIP;
    }

    public String getMobileIP() {
        return mobileIP;
    }

    public void setMobileName(String mobileName) {
        this.mobileName = mobileName;
    }

    public String getMobileName() {
        return mobileName;
    }
}
