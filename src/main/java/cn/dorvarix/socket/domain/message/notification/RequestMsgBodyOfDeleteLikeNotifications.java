/*
 * Carries a string of notification ids and an int for a delete request on like notifications,
 * written as a length-prefixed string and then a 4-byte int. The layout is the same as the comment
 * variant: ids "12" give 2 + 2 + 4 = 8 bytes.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfDeleteLikeNotifications implements ICodable {

    /**
     * Defaults to empty because writeUTF throws NullPointerException on a null string.
     */
    private String notificationIds = new String();
    /**
     * Sent as a plain int; no values are checked or interpreted here.
     */
    private int deleteAll;

    public RequestMsgBodyOfDeleteLikeNotifications() {
    }

    public RequestMsgBodyOfDeleteLikeNotifications(String notificationIds,
                                                   int deleteAll) {
        this.notificationIds = notificationIds;
        this.deleteAll = deleteAll;
    }

    /**
     * Must read the string and then the int, the same order encode writes them.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.notificationIds = dataInputStream.readUTF();
        this.deleteAll = dataInputStream.readInt();

    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeUTF(this.notificationIds);
        dataOutputStream.writeInt(this.deleteAll);

    }

    public void setNotificationIds(String value) {
        notificationIds = value;
    }

    public String getNotificationIds() {
        return notificationIds;
    }

    public void setDeleteAll(int value) {
        deleteAll = value;
    }

    public int getDeleteAll() {
        return deleteAll;
    }

}
