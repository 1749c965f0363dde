/*
 * Sends a list of LoverDynamicBO items over a binary stream as a 4-byte count followed by each
 * item's encoding, in order. decode drops the current list and fills a new one, and encode writes
 * the list back in the same layout. The helpers add, remove and read items in that shared list.
 */
package cn.dorvarix.socket.domain.message.lover;

import cn.dorvarix.socket.domain.bo.lover.LoverDynamicBO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseMsgOfLoverDynamic implements ICodable {

    /**
     * Starts empty, so encode writes a zero count until items are added.
     */
    private List loverDynamics = new ArrayList();

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // The count is read before any item and bounds the loop; a count of 0 or a negative count
        // leaves the list empty.
        int loverDynamicsSize = dataInputStream.readInt();  // 列表大小
        loverDynamics = new ArrayList();
        LoverDynamicBO t = null;
        for (int i = 0; i < loverDynamicsSize; i++) {
            t = new LoverDynamicBO();
            t.decode(dataInputStream);
            loverDynamics.add(t);
        }
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        if (loverDynamics != null) {
            dataOutputStream.writeInt(loverDynamics.size());    // 列表大小
            int size = loverDynamics.size();
            LoverDynamicBO t = null;
            for (int i = 0; i < size; i++) {
                t = (LoverDynamicBO) loverDynamics.get(i);
                t.encode(dataOutputStream);
            }
        } else {
            // A null list is sent as zero items so the receiver's decode stays in step.
            dataOutputStream.writeInt(0);   // 空列表
        }
    }


    public void addLoverDynamics(LoverDynamicBO value) {
        loverDynamics.add(value);
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException; removal shifts later items down.
     */
    public void delLoverDynamics(int index) {
        loverDynamics.remove(index);
    }

    public void delAllLoverDynamics() {
        loverDynamics.clear();
    }

    public LoverDynamicBO getLoverDynamics(int index) {
        return (LoverDynamicBO) loverDynamics.get(index);
    }

    public int getLoverDynamicsSize() {
        return loverDynamics.size();
    }


}
