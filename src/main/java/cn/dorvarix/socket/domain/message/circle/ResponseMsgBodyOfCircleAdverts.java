/*
 * Response body holding a list of CircleAdvertVO entries, sent as an int count followed by each
 * entry's own encoding in list order. decode reads the count and then decodes that many new
 * entries into a fresh list. encode writes the count and then calls each entry's encode in turn.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.domain.vo.circle.CircleAdvertVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseMsgBodyOfCircleAdverts implements ICodable {

    /**
     * This is a raw list, and its elements are cast to CircleAdvertVO in encode and in
     * getCircleAdverts.
     */
    private List circleAdverts = new ArrayList();

    public ResponseMsgBodyOfCircleAdverts() {
    }

    public void decode(DataInputStream dataInputStream) throws IOException {

        // A zero or negative count produces an empty list, because the loop does not run.
        int circleAdvertsSize = dataInputStream.readInt();
        this.circleAdverts = new ArrayList();
        for (int i = 0; i < circleAdvertsSize; ++i) {
            CircleAdvertVO circleAdvert = new CircleAdvertVO();
            circleAdvert.decode(dataInputStream);
            circleAdverts.add(circleAdvert);
        }
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {

        if (circleAdverts != null) {
            dataOutputStream.writeInt(circleAdverts.size());
            for (int i = 0, size = circleAdverts.size(); i < size; ++i) {
                CircleAdvertVO circleAdvert = (CircleAdvertVO) circleAdverts
                        .get(i);
                circleAdvert.encode(dataOutputStream);
            }

        } else {
            // A null list is sent as count 0, which decode reads back as an empty, non-null list.
            dataOutputStream.writeInt(0);
        }
    }

    public void addCircleAdverts(CircleAdvertVO value) {
        this.circleAdverts.add(value);
    }

    public void delCircleAdverts(int index) {
        this.circleAdverts.remove(index);
    }

    public void delAllCircleAdverts() {
        circleAdverts.clear();
    }

    public CircleAdvertVO getCircleAdverts(int index) {
        return (CircleAdvertVO) circleAdverts.get(index);
    }

    public int getCircleAdvertsSize() {
        return circleAdverts.size();
    }

}
