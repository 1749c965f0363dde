/*
 * Holds a list of user setting entries and serializes it as a 4-byte count followed by each
 * entry's own encoding. Decode builds a fresh list from the stream. The add, delete and get
 * methods edit or read that list between calls.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.domain.vo.user.UserSettingVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置
 */
public class ResponseMsgBodyOfFetchUserSettings implements ICodable {

    /**
     * 设置项
     */
    private List   userSettings;

    public ResponseMsgBodyOfFetchUserSettings() {
        this.userSettings = new ArrayList();
    }

    public void decode(DataInputStream dataInputStream) throws IOException {
        // A count of zero or below leaves the new list empty, since the loop never runs.
        int userSettingsSize = dataInputStream.readInt();
        this.userSettings = new ArrayList();
        for (int i = 0; i < userSettingsSize; i++) {
            UserSettingVO t = new UserSettingVO();
            t.decode(dataInputStream);
            this.userSettings.add(t);
        }
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // A null list is written as count 0, so the reader gets an empty list; for two settings,
        // the output is the int 2 followed by the two encoded entries.
        if (this.userSettings != null) {
            dataOutputStream.writeInt(this.userSettings.size());
            int size = this.userSettings.size();
            for (int i = 0; i < size; i++) {
                UserSettingVO t = (UserSettingVO) userSettings.get(i);
                t.encode(dataOutputStream);
            }
        } else {
            dataOutputStream.writeInt(0);
        }
    }

    public void addUserSettings(UserSettingVO value) {
        userSettings.add(value);
    }

    /**
     * The int argument selects ArrayList.remove by index, not by object, and an index out of range
     * throws IndexOutOfBoundsException.
     */
    public void delUserSettings(int index) {
        userSettings.remove(index);
    }

    public void delAllUserSettings() {
        userSettings.clear();
    }

    /**
     * @return 设置项
     */
    public UserSettingVO getUserSettings(int index) {
        return (UserSettingVO) this.userSettings.get(index);
    }

    /**
     * @return 设置项size
     */
    public int getUserSettingsSize() {
        return this.userSettings.size();
    }
}
