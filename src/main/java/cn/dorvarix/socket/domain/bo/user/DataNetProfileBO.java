/*
 * Carries a network operator and a network type and codes them as two modified-UTF strings,
 * operator first. decode must read in the order encode writes.
 */
package cn.dorvarix.socket.domain.bo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 蜂窝网络信息实体类
 *
 */
public class DataNetProfileBO implements ICodable {
    /**
     * Both fields start empty, so a default object encodes as two zero-length strings.
     */
    private String operator = new String();      //  运营商
    private String netType = new String();       //  网络类型

    public DataNetProfileBO() {
    }

    public DataNetProfileBO(String operator, String netType) {
        this.operator = operator;
        this.netType = netType;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.operator = dataInputStream.readUTF();
        this.netType = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(this.operator);
        dataOutputStream.writeUTF(this.netType);
    }
}
