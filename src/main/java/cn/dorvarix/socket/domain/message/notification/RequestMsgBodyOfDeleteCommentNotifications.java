/*
 * Carries a string of notification ids and an int for a delete request on comment notifications,
 * serialized as a length-prefixed string followed by a 4-byte int. The ids travel as a single
 * string, so any format inside it is up to the reader. For ids "12" the body is 2 + 2 + 4 = 8
 * bytes.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfDeleteCommentNotifications implements ICodable {

    /**
     * Empty by default so encode never hands null to writeUTF, which throws on it.
     */
    private String notificationIds = new String();
    /**
     * Carried as a raw int; this class gives no meaning to particular values.
     */
    private int deleteAll;

    public RequestMsgBodyOfDeleteCommentNotifications() {
    }

    public RequestMsgBodyOfDeleteCommentNotifications(String notificationIds,
                                                      int deleteAll) {
        this.notificationIds = notificationIds;
        this.deleteAll = deleteAll;
    }

    /**
     * The string comes first here and in encode; swapping the order on one side only would misread
     * the 2-byte length as part of an int.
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
