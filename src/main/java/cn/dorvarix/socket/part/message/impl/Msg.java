/*
 * Represents one framed message: a head that records the body length, followed by the body bytes.
 * Decoding reads the head, then reads exactly that many bytes into a DeMsgBodyTemp without
 * interpreting them, so callers later decode those bytes into the body type they expect. Encoding
 * runs the other way, serialising the body into a buffer first so its length can be stored in the
 * head before the head is written.
 */
package cn.dorvarix.socket.part.message.impl;

import cn.dorvarix.socket.part.message.IMsg;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.tool.ByteArrayTool;
import cn.dorvarix.socket.tool.StringTool;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Msg implements IMsg<MsgHead, ICodable>, Cloneable{

    private MsgHead msgHead;
    public ICodable msgBody;
    /**
     * Set only by decode or setDeMsgBodyTemp; encode ignores it and writes only msgBody.
     */
    private DeMsgBodyTemp deMsgBodyTemp;

    public DeMsgBodyTemp getDeMsgBodyTemp() {
        return deMsgBodyTemp;
    }


    @Override
    public void setMsgBody(ICodable msgBody) {
        this.msgBody = msgBody;
    }

    @Override
    public ICodable getMsgBody() {
        return this.msgBody;
    }

    @Override
    public MsgHead getMsgHead() {
        return msgHead;
    }

    @Override
    public void setMsgHead(MsgHead msgHead) {
        this.msgHead = msgHead;
    }

    @Override
    final public void decode(DataInputStream dataInputStream) throws IOException {
        msgHead = new MsgHead();
        msgHead.decode(dataInputStream);
        // the body stays raw until it is decoded with a concrete body type
        deMsgBodyTemp = new DeMsgBodyTemp(dataInputStream,msgHead.getSizeOfMsgBody());
    }

    @Override
    final public void encode(DataOutputStream dataOutputStream) throws IOException {
        ByteArrayOutputStream cache = new ByteArrayOutputStream();
        DataOutputStream temp = new DataOutputStream(cache);
        // With no head nothing at all is written, not even the body.
        if(this.msgHead!= null) {
            if (this.msgBody != null) {
                this.msgBody.encode(temp);
                // The body must be encoded before the head because the head carries its byte
                // length; e.g. a StringMsgBody with info "hi" encodes to 4 bytes (a 2-byte length
                // plus 2 chars), so 4 is stored.
                int size = cache.toByteArray().length;
                msgHead.setSizeOfMsgBody(size);
            } else {
                msgHead.setSizeOfMsgBody(0);
            }

            msgHead.encode(dataOutputStream);
            if (msgBody != null) {
                dataOutputStream.write(cache.toByteArray());
            }
            temp.close();
        }
    }

    public void setDeMsgBodyTemp(DeMsgBodyTemp deMsgBodyTemp) {
        this.deMsgBodyTemp = deMsgBodyTemp;
    }

    @Override
    public String toString(){
        StringBuffer re = new StringBuffer();
        re.append(StringTool.LINE_SEPARATOR + " MSG [ " + StringTool.LINE_SEPARATOR);
        if(this.getMsgHead() != null){
            re.append(" MsgHead = [" + this.getMsgHead() + "]" + StringTool.LINE_SEPARATOR);
        } else {
            re.append(" MsgHead = NULL" + StringTool.LINE_SEPARATOR);
        }
        if(this.getMsgBody() != null){
            re.append(" MsgBody OBJ--- begin--- " + StringTool.LINE_SEPARATOR);
            re.append(this.getMsgBody() + StringTool.LINE_SEPARATOR);
            re.append(" MsgBody OBJ--- end--- " + StringTool.LINE_SEPARATOR);
        } else if (this.getDeMsgBodyTemp() != null && this.getDeMsgBodyTemp().data != null && this.getDeMsgBodyTemp().data.length > 0){
            re.append(" MsgBody BYTE--- begin--- " + StringTool.LINE_SEPARATOR);
            re.append(ByteArrayTool.transformByteArrayToHexString(this.getDeMsgBodyTemp().data)+ StringTool.LINE_SEPARATOR);
            re.append(" MsgBody BYTE--- end--- " + StringTool.LINE_SEPARATOR);
        }
        re.append(" ] " + StringTool.LINE_SEPARATOR);

        return re.toString();
    }

    public Msg clone() {
        Msg o = null;
        try {
            o = (Msg) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The head is copied through its own clone and the raw bytes through DeMsgBodyTemp.clone,
        // which copies the array; msgBody is shared by reference between both messages.
        o.msgHead = this.msgHead == null ? null : this.msgHead.clone();
        o.deMsgBodyTemp = this.deMsgBodyTemp == null ? null : this.deMsgBodyTemp.clone();
        o.msgBody = this.msgBody;
        return o;
    }
    public static void main(String[] args) {
        byte[] bytes= "samplename".getBytes();
        System.out.print(ByteArrayTool.transformByteArrayToHexString(bytes));
    }

}
