/*
 * Sends a list of CircleDynamicVO items over a binary stream as a 4-byte count followed by each
 * item's encoding, in order. decode replaces the whole list with freshly decoded items, and encode
 * writes the current list in the same layout. The add, delete and get helpers change or read that
 * same list.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.domain.vo.circle.CircleDynamicVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseMsgBodyOfCircleDynamics implements ICodable {

    /**
     * Empty by default, so an untouched body encodes as a single zero count.
     */
    private List circleDynamics = new ArrayList();

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // For example, a count of 3 makes the loop decode three CircleDynamicVO records back to
        // back; a count of 0 or less yields an empty list.
        int circleDynamicsSize = dataInputStream.readInt();  // 列表大小
        circleDynamics = new ArrayList();
        CircleDynamicVO t = null;
        for (int i = 0; i < circleDynamicsSize; i++) {
            t = new CircleDynamicVO();
            t.decode(dataInputStream);
            circleDynamics.add(t);
        }
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        if (circleDynamics != null) {
            dataOutputStream.writeInt(circleDynamics.size());    // 列表大小
            int size = circleDynamics.size();
            CircleDynamicVO t = null;
            for (int i = 0; i < size; i++) {
                t = (CircleDynamicVO) circleDynamics.get(i);
                t.encode(dataOutputStream);
            }
        } else {
            // A null list is written as zero items, keeping the layout readable by decode.
            dataOutputStream.writeInt(0);   // 空列表
        }
    }


    public void addCircleDynamics(CircleDynamicVO value) {
        circleDynamics.add(value);
    }

    /**
     * An out-of-range index throws IndexOutOfBoundsException; later items move down one slot.
     */
    public void delCircleDynamics(int index) {
        circleDynamics.remove(index);
    }

    public void delAllCircleDynamics() {
        circleDynamics.clear();
    }

    public CircleDynamicVO getCircleDynamics(int index) {
        return (CircleDynamicVO) circleDynamics.get(index);
    }

    public int getCircleDynamicsSize() {
        return circleDynamics.size();
    }


}
