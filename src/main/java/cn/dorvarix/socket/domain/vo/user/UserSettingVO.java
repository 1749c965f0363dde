/*
 * Carries one named integer setting: a length-prefixed modified UTF-8 name followed by a 4-byte
 * big-endian int, read back by decode in that same order.
 */
package cn.dorvarix.socket.domain.vo.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class UserSettingVO implements ICodable
{
    /**
     * Starts empty so a default instance can be encoded without a null name.
     */
    private String settingName = new String();
    private int settingValue;

    public UserSettingVO()
    {
    }

    public UserSettingVO(
            String settingName,
            int settingValue
    )
    {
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
        dataOutputStream.writeUTF(this.settingName);
        dataOutputStream.writeInt(this.settingValue);
    }

    public void setSettingName(String settingName)
    {
        this.settingName = settingName;
    }

    public String getSettingName()
    {
        return this.settingName;
    }

    public void setSettingValue(int settingValue)
    {
        this.settingValue = settingValue;
    }

    public int getSettingValue()
    {
        return this.settingValue;
    }

}
