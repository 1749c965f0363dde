/*
 * Holds a list of LikeNotificationVO items and serializes it as a 4-byte count followed by each
 * item's own encoding, in list order. decode rebuilds the list from the stream, and the add,
 * delete and get methods change it in memory between calls. Three items give 4 bytes plus what
 * those three items encode.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.domain.vo.notification.LikeNotificationVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseMsgBodyOfLikeNotifications implements ICodable {

    /**
     * A raw List, filled only by addLikeNotifications and decode, both with LikeNotificationVO, so
     * the casts in encode and getLikeNotifications hold.
     */
    private List LikeNotifications = new ArrayList();

    public void decode(DataInputStream dataInputStream) throws IOException {
        // A count of zero or below runs no iterations and yields an empty list.
        int LikeNotificationsSize = dataInputStream.readInt();
        // A fresh list is built, so anything added before decode is discarded.
        this.LikeNotifications = new ArrayList();
        for (int i = 0; i < LikeNotificationsSize; i++) {
            LikeNotificationVO t = new LikeNotificationVO();
            t.decode(dataInputStream);
            this.LikeNotifications.add(t);
        }

    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // A null list encodes as count 0, which decodes to an empty list.
        if (LikeNotifications != null) {
            dataOutputStream.writeInt(this.LikeNotifications.size());
            int size = this.LikeNotifications.size();
            for (int i = 0; i < size; i++) {
                LikeNotificationVO t = (LikeNotificationVO) this.LikeNotifications
                        .get(i);
                t.encode(dataOutputStream);
            }
        } else {
            dataOutputStream.writeInt(0);
        }

    }

    public void addLikeNotifications(LikeNotificationVO value) {
        LikeNotifications.add(value);
    }

    /**
     * Removes by position through remove(int); an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void delLikeNotifications(int index) {
        LikeNotifications.remove(index);
    }

    public void delAllLikeNotifications() {
        LikeNotifications.clear();
    }

    public LikeNotificationVO getLikeNotifications(int index) {
        return (LikeNotificationVO) LikeNotifications.get(index);
    }

    public int getLikeNotificationsSize() {
        return LikeNotifications.size();
    }

}
