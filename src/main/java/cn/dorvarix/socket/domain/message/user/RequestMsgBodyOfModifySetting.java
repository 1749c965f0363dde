/*
 * Carries one setting change as a name string followed by an int value, in the same order for
 * encode and decode.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 更改设置的请求消息
 */
public class RequestMsgBodyOfModifySetting implements ICodable {
    private String settingName;
    private int settingValue;

    /**
     * settingName starts empty so that encode works before the setters run, and settingValue
     * defaults to 0.
     */
    public RequestMsgBodyOfModifySetting() {
        this.settingName = new String();
    }

    public RequestMsgBodyOfModifySetting(String settingName, int settingValue) {
        this.settingName = settingName;
        this.settingValue = settingValue;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.settingName = dataInputStream.readUTF();
        this.settingValue = dataInputStream.readInt();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // The body is the name's encoded length plus 2 for its prefix plus 4 for the int, so the
        // name "ab" gives 2 + 2 + 4 = 8 bytes.
        dataOutputStream.writeUTF(settingName);
        dataOutputStream.writeInt(settingValue);
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingValue(int settingValue) {
        this.settingValue = settingValue;
    }

    public int getSettingValue() {
        return settingValue;
    }
}
