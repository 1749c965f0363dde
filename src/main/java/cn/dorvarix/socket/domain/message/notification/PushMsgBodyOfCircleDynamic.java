/*
 * Carries one pushed event as three ints and a string, and turns it into bytes and back through
 * ICodable. encode writes the fields in declaration order and decode reads them in that same
 * order, so both sides must stay in step. With content "abc" the body is three 4-byte ints, a
 * 2-byte length and 3 bytes: 17 bytes in all.
 */
package cn.dorvarix.socket.domain.message.notification;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PushMsgBodyOfCircleDynamic implements ICodable {

    private int circleRelativeId;
    private int type;
    private int operationType;
    /**
     * Starts empty so a body made with the no-argument constructor can still be encoded; writeUTF
     * throws NullPointerException on null and UTFDataFormatException past 65535 encoded bytes.
     */
    private String content = new String();

    public PushMsgBodyOfCircleDynamic() {
    }

    public PushMsgBodyOfCircleDynamic(int circleRelativeId, int type,
                                      int operationType, String content) {
        this.circleRelativeId = circleRelativeId;
        this.type = type;
        this.operationType = operationType;
        this.content = content;
    }

    /**
     * Reads from the stream's current position with no tags to realign on, so this order must
     * mirror encode exactly.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.circleRelativeId = dataInputStream.readInt();
        this.type = dataInputStream.readInt();
        this.operationType = dataInputStream.readInt();
        this.content = dataInputStream.readUTF();

    }

    /**
     * Ints go out big-endian, four bytes each, and the string last with its 2-byte length prefix.
     */
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        dataOutputStream.writeInt(this.circleRelativeId);
        dataOutputStream.writeInt(this.type);
        dataOutputStream.writeInt(this.operationType);
        dataOutputStream.writeUTF(this.content);

    }

    public void setCircleRelativeId(int value) {
        circleRelativeId = value;
    }

    public int getCircleRelativeId() {
        return circleRelativeId;
    }

    public void setType(int value) {
        type = value;
    }

    public int getType() {
        return type;
    }

    public void setOperationType(int value) {
        operationType = value;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setContent(String value) {
        content = value;
    }

    public String getContent() {
        return content;
    }

}
