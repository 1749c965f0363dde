/*
 * Holds a list of CommentNotificationVO items and serializes it as a 4-byte count followed by each
 * item's own encoding, in list order. decode rebuilds the list from the stream, while the add,
 * delete and get methods edit it in memory before encode. With two items the body is 4 bytes plus
 * whatever those two items write.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.domain.vo.notification.CommentNotificationVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseMsgBodyOfCommentNotifications implements ICodable {

    /**
     * A raw List. Only addCommentNotifications and decode put items in it, and both add
     * CommentNotificationVO, which keeps the casts in encode and getCommentNotifications valid.
     */
    private List CommentNotifications = new ArrayList();

    public void decode(DataInputStream dataInputStream) throws IOException {
        // A count of zero or a negative count skips the loop and leaves an empty list.
        int CommentNotificationsSize = dataInputStream.readInt();
        // Replaces the list rather than appending to it, so items added before decode are dropped.
        this.CommentNotifications = new ArrayList();
        for (int i = 0; i < CommentNotificationsSize; i++) {
            CommentNotificationVO t = new CommentNotificationVO();
            t.decode(dataInputStream);
            this.CommentNotifications.add(t);
        }

    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // A null list is written as count 0, which decode reads back as an empty list.
        if (CommentNotifications != null) {
            dataOutputStream.writeInt(this.CommentNotifications.size());
            int size = this.CommentNotifications.size();
            for (int i = 0; i < size; i++) {
                CommentNotificationVO t = (CommentNotificationVO) this.CommentNotifications
                        .get(i);
                t.encode(dataOutputStream);
            }
        } else {
            dataOutputStream.writeInt(0);
        }

    }

    public void addCommentNotifications(CommentNotificationVO value) {
        CommentNotifications.add(value);
    }

    /**
     * Calls remove(int), so this removes by position; an index outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public void delCommentNotifications(int index) {
        CommentNotifications.remove(index);
    }

    public void delAllCommentNotifications() {
        CommentNotifications.clear();
    }

    public CommentNotificationVO getCommentNotifications(int index) {
        return (CommentNotificationVO) CommentNotifications.get(index);
    }

    public int getCommentNotificationsSize() {
        return CommentNotifications.size();
    }

}
