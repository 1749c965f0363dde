/*
 * Carries a string of notification ids and an int for marking like notifications as read, written
 * as a length-prefixed string followed by a 4-byte int. The layout matches the comment variant, so
 * ids "12" give 2 + 2 + 4 = 8 bytes.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfMarkLikeNotificationsAsRead implements ICodable {

    /**
     * Starts empty because writeUTF throws NullPointerException on null input.
     */
    private String notificationIds = new String();
    /**
     * Passed through as an int; no meaning is applied to its values here.
     */
    private int markAll;

    public RequestMsgBodyOfMarkLikeNotificationsAsRead() {
    }

    public RequestMsgBodyOfMarkLikeNotificationsAsRead(String notificationIds,
                                                       int markAll) {
        this.notificationIds = notificationIds;
        this.markAll = markAll;
    }

    /**
     * Reads the string and then the int, mirroring encode; reversing one side would misread the
     * length prefix.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.notificationIds = dataInputStream.readUTF();
        this.markAll = dataInputStream.readInt();

    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(this.notificationIds);
        dataOutputStream.writeInt(this.markAll);

    }

    public void setNotificationIds(String value) {
        this.notificationIds = value;
    }

    public String getNotificationIds() {
        return notificationIds;
    }

    public void setMarkAll(int value) {
        this.markAll = value;
    }

    public int getMarkAll() {
        return markAll;
    }

}
