/*
 * Carries a profile edit as two strings, the attribute name in useInfoName and its new value, and
 * the value is sent as text whatever the attribute. Decode must read them in the order encode
 * writes them.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 修改用户资料的请求消息
 */
public class RequestMsgBodyOfModifyUserInfo implements ICodable {
    private String useInfoName;
    private String value;

    /**
     * Both strings start empty, so a fresh instance encodes as four zero bytes.
     */
    public RequestMsgBodyOfModifyUserInfo() {
        this.useInfoName = new String();
        this.value = new String();
    }

    public RequestMsgBodyOfModifyUserInfo(String useInfoName, String value) {
        this.useInfoName = useInfoName;
        this.value = value;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.useInfoName = dataInputStream.readUTF();
        this.value = dataInputStream.readUTF();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // A name or value longer than 65535 encoded bytes makes writeUTF throw
        // UTFDataFormatException.
        dataOutputStream.writeUTF(useInfoName);
        dataOutputStream.writeUTF(value);
    }

    public void setUseInfoName(String useInfoName) {
        this.useInfoName = useInfoName;
    }

    public String getUseInfoName() {
        return useInfoName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
