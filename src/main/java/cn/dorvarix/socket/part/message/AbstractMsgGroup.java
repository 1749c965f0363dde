/*
 * Encodes and decodes a count-prefixed list of messages: a four-byte big-endian int count followed
 * by each message's own encoding in list order. For each entry, decoding asks the subclass for a
 * fresh empty message through newMsgInstance, so the subclass chooses the concrete message type.
 */
package cn.dorvarix.socket.part.message;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbstractMsgGroup<M extends IMsg<?, ?>> implements ICodable {
    List<M> mList = new ArrayList<M>();

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // Decoded messages are appended to any already held, so decoding into a non-empty group
        // keeps the earlier entries.
        int msgCount = dataInputStream.readInt();
        for (int i = 0; i < msgCount; i++) {
            M msg = newMsgInstance();
            msg.decode(dataInputStream);
            mList.add(msg);
        }
    }

    abstract public M newMsgInstance();


    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        int count = 0;
        if (mList != null) {
            count = mList.size();
        }
        dataOutputStream.writeInt(count);
        if (count > 0) {
            // Messages are written in list order, the same order decode reads them back.
            for (int i = 0; i < count; i++) {
                mList.get(i).encode(dataOutputStream);
            }
        }
    }

    public void addMsg(M msg) {
        mList.add(msg);
    }
    public void delMsg(M msg){
        mList.remove(msg);
    }

    public int size() {

        return mList.size();
    }

    public List<M> getMsgList() {
        return mList;
    }

    public void addAll(Collection<M> c) {
        mList.addAll(c);
    }

    public void addAll(AbstractMsgGroup<M> msgGroup) {
        if (msgGroup != null) {
            if (msgGroup.getMsgList() != null) {
                mList.addAll(msgGroup.getMsgList());
            }
        }
    }
}
