/*
 * Holds the routing and bookkeeping fields of a message head and codes them with data streams. The
 * stream carries no field names, so decode and encode must keep the same order. The ten-argument
 * constructor leaves userSequense and sizeOfMsgBody at 0. Only sequense and sizeOfMsgBody have
 * setters. clone gives a copy whose sequence or size can be changed without touching the original.
 */
package cn.dorvarix.socket.part.message.impl;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Head of a Msg. Wire order: fromType, fromID, toType, toID, msgType, modelId, cmdCode, sysNumber,
 * sequense, errorCode, userSequense, sizeOfMsgBody (ints, longs and UTF strings, big-endian).
 */
public class MsgHead implements ICodable, Cloneable {

    private int fromType;
    /**
     * The ids start empty, so a default head can be encoded; writeUTF throws on a null string.
     */
    private String fromID = new String();
    private int toType;
    private String toID = new String();
    private int msgType;
    private int modelId;
    private long cmdCode;
    private int sysNumber;
    private long sequense;
    private int errorCode;
    private long userSequense;
    /**
     * Written last, as a four-byte int.
     */
    private int sizeOfMsgBody;

    public MsgHead() {
    }

    public MsgHead(int fromType, String fromID, int toType, String toID, int msgType, int modelId, long cmdCode, int sysNumber, long sequense, int errorCode) {
        this.fromType = fromType;
        this.fromID = fromID;
        this.toType = toType;
        this.toID = toID;
        this.msgType = msgType;
        this.modelId = modelId;
        this.cmdCode = cmdCode;
        this.sysNumber = sysNumber;
        this.sequense = sequense;
        this.errorCode = errorCode;
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        this.fromType = dataInputStream.readInt();
        this.fromID = dataInputStream.readUTF();
        this.toType = dataInputStream.readInt();
        this.toID = dataInputStream.readUTF();
        this.msgType = dataInputStream.readInt();
        this.modelId = dataInputStream.readInt();
        this.cmdCode = dataInputStream.readLong();
        this.sysNumber = dataInputStream.readInt();
        this.sequense = dataInputStream.readLong();
        this.errorCode = dataInputStream.readInt();
        this.userSequense = dataInputStream.readLong();
        this.sizeOfMsgBody = dataInputStream.readInt();
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        // With both ids empty the head takes 56 bytes: seven ints (28), three longs (24) and two
        // UTF length prefixes (4). A two-character ASCII fromID makes it 58.
        dataOutputStream.writeInt(this.fromType);
        dataOutputStream.writeUTF(this.fromID);
        dataOutputStream.writeInt(this.toType);
        dataOutputStream.writeUTF(this.toID);
        dataOutputStream.writeInt(this.msgType);
        dataOutputStream.writeInt(this.modelId);
        dataOutputStream.writeLong(this.cmdCode);
        dataOutputStream.writeInt(this.sysNumber);
        dataOutputStream.writeLong(this.sequense);
        dataOutputStream.writeInt(this.errorCode);
        dataOutputStream.writeLong(this.userSequense);
        dataOutputStream.writeInt(this.sizeOfMsgBody);
    }

    public int getFromType() {
        return fromType;
    }

    public String getFromID() {
        return fromID;
    }

    public int getToType() {
        return toType;
    }

    public String getToID() {
        return toID;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getModelId() {
        return modelId;
    }

    public long getCmdCode() {
        return cmdCode;
    }

    public int getSysNumber() {
        return sysNumber;
    }

    public long getSequense() {
        return sequense;
    }

    public void setSequense(long sequense) {
        this.sequense = sequense;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getUserSequense() {
        return userSequense;
    }

    public int getSizeOfMsgBody() {
        return sizeOfMsgBody;
    }

    public void setSizeOfMsgBody(int sizeOfMsgBody) {
        this.sizeOfMsgBody = sizeOfMsgBody;
    }

    /**
     * All fields are primitives or immutable Strings, so this shallow copy is independent of the
     * original. Since the class implements Cloneable, Object.clone does not throw here and the
     * result is not null.
     */
    public MsgHead clone() {
        MsgHead o = null;
        try {
            o = (MsgHead) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        // Lists every field, including the two the constructor leaves at 0, for logging.
        return "fromType=" + fromType + ", fromID=" + fromID + ", toType=" + toType + ", toID=" + toID + ", msgType=" + msgType + ", modelId=" + modelId
                + ", cmdCode=" + cmdCode + ", sysNumber=" + sysNumber + ", sequense=" + sequense + ", errorCode=" + errorCode + ", userSequense=" + userSequense
                + ", sizeOfMsgBody=" + sizeOfMsgBody;
    }
}
