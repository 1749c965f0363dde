/*
 * Holds five device strings and codes them as modified-UTF strings in a fixed order, which decode
 * reads back identically. Changing one method without the other breaks the format. Each string
 * carries a two-byte length, so an encoded string longer than 65535 bytes makes writeUTF throw.
 */
package cn.dorvarix.socket.domain.bo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 设备信息实体类
 *
 */
public class DeviceProfileBO implements ICodable {
    /**
     * Every field starts empty, so a default object encodes as five zero-length strings: ten bytes
     * of lengths only.
     */
    private String imei = new String();          //  设备号
    private String macAddr = new String();       //  MAC地址
    private String osPlatform = new String();    //  操作系统
    private String osVersion = new String();     //  系统版本
    private String devType = new String();       //  设备型号

    public DeviceProfileBO() {
    }

    public DeviceProfileBO(String imei, String macAddr, String osPlatform, String osVersion, String devType) {
        this.imei = imei;
        this.macAddr = macAddr;
        this.osPlatform = osPlatform;
        this.osVersion = osVersion;
        this.devType = devType;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.imei = dataInputStream.readUTF();
        this.macAddr = dataInputStream.readUTF();
        this.osPlatform = dataInputStream.readUTF();
        this.osVersion = dataInputStream.readUTF();
        this.devType = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(this.imei);
        dataOutputStream.writeUTF(this.macAddr);
        dataOutputStream.writeUTF(this.osPlatform);
        dataOutputStream.writeUTF(this.osVersion);
        dataOutputStream.writeUTF(this.devType);
    }
}
