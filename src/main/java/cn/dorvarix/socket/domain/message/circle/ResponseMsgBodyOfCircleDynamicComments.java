/*
 * Sends a list of CircleDynamicCommentVO items over a binary stream as a 4-byte item count
 * followed by each item's own encoding, in list order. decode throws away the current list and
 * builds a new one from the stream, so items added before decoding are lost. encode writes the
 * list back in the same layout. The add, delete and get helpers all work on that one list.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.domain.vo.circle.CircleDynamicCommentVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseMsgBodyOfCircleDynamicComments implements ICodable {

    /**
     * Starts empty, so encoding before anything is added writes just a count of zero.
     */
    private List CircleDynamicComments = new ArrayList();

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        // The count must come first because it fixes how many items the loop reads; a count of 0
        // or a negative count leaves the list empty.
        int CircleDynamicCommentsSize = dataInputStream.readInt();  // 列表大小
        CircleDynamicComments = new ArrayList();
        CircleDynamicCommentVO t = null;
        for (int i = 0; i < CircleDynamicCommentsSize; i++) {
            t = new CircleDynamicCommentVO();
            t.decode(dataInputStream);
            CircleDynamicComments.add(t);
        }
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        if (CircleDynamicComments != null) {
            dataOutputStream.writeInt(CircleDynamicComments.size());    // 列表大小
            int size = CircleDynamicComments.size();
            CircleDynamicCommentVO t = null;
            for (int i = 0; i < size; i++) {
                t = (CircleDynamicCommentVO) CircleDynamicComments.get(i);
                t.encode(dataOutputStream);
            }
        } else {
            // A null list is written as count zero, so the other side decodes it as an empty list.
            dataOutputStream.writeInt(0);   // 空列表
        }
    }


    public void addCircleDynamicComments(CircleDynamicCommentVO value) {
        CircleDynamicComments.add(value);
    }

    /**
     * Removing shifts later items down one place; an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public void delCircleDynamicComments(int index) {
        CircleDynamicComments.remove(index);
    }

    public void delAllCircleDynamicComments() {
        CircleDynamicComments.clear();
    }

    public CircleDynamicCommentVO getCircleDynamicComments(int index) {
        return (CircleDynamicCommentVO) CircleDynamicComments.get(index);
    }

    public int getCircleDynamicCommentsSize() {
        return CircleDynamicComments.size();
    }


}
