/*
 * Carries a string of notification ids and an int for marking comment notifications as read,
 * serialized as a length-prefixed string followed by a 4-byte int. Any format inside the ids
 * string is left to the reader. For ids "12" the body is 2 + 2 + 4 = 8 bytes.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfMarkCommentNotificationsAsRead implements ICodable {

    /**
     * Empty by default so encode never passes null to writeUTF.
     */
    private String notificationIds = new String();
    /**
     * A raw int whose values this class does not interpret.
     */
    private int markAll;

    public RequestMsgBodyOfMarkCommentNotificationsAsRead() {
    }

    public RequestMsgBodyOfMarkCommentNotificationsAsRead(
            String notificationIds, int markAll) {
        this.notificationIds = notificationIds;
        this.markAll = markAll;
    }

    /**
     * The string comes first here and in encode, and both sides must keep that order.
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
        notificationIds = value;
    }

    public String getNotificationIds() {
        return notificationIds;
    }

    public void setMarkAll(int value) {
        markAll = value;
    }

    public int getMarkAll() {
        return markAll;
    }

}
