/*
 * Carries a view time and a status for a like notification count query, encoded as an 8-byte long
 * followed by a 4-byte int. The body is always 12 bytes, and decode reads it back in the same
 * order encode writes it.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgBodyOfLikeNotificationsCount implements ICodable {

    private long lastViewTime;
    private int status;

    public RequestMsgBodyOfLikeNotificationsCount() {
    }

    public RequestMsgBodyOfLikeNotificationsCount(long lastViewTime, int status) {
        this.lastViewTime = lastViewTime;
        this.status = status;
    }

    /**
     * Consumes exactly 12 bytes; a shorter stream fails with EOFException.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.lastViewTime = dataInputStream.readLong();
        this.status = dataInputStream.readInt();

    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeLong(this.lastViewTime);
        dataOutputStream.writeInt(this.status);

    }

    public void setLastViewTime(long value) {
        lastViewTime = value;
    }

    public long getLastViewTime() {
        return lastViewTime;
    }

    public void setStatus(int value) {
        status = value;
    }

    public int getStatus() {
        return status;
    }

}
