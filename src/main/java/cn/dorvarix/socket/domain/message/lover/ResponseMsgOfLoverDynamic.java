package cn.dorvarix.socket.domain.message.lover;

import cn.dorvarix.socket.domain.bo.lover.LoverDynamicBO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ResponseMsgOfLoverDynamic implements ICodable {

    private List circleDynamics = new ArrayList();

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
        int circleDynamicsSize = dataInputStream.readInt();  // 列表大小
        circleDynamics = new ArrayList();
        LoverDynamicBO t = null;
        for (int i = 0; i < circleDynamicsSize; i++) {
            t = new LoverDynamicBO();
            t.decode(dataInputStream);
            circleDynamics.add(t);
        }
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
        if (circleDynamics != null) {
            dataOutputStream.writeInt(circleDynamics.size());    // 列表大小
            int size = circleDynamics.size();
            LoverDynamicBO t = null;
            for (int i = 0; i < size; i++) {
                t = (LoverDynamicBO) circleDynamics.get(i);
                t.encode(dataOutputStream);
            }
        } else {
            dataOutputStream.writeInt(0);   // 空列表
        }
    }


    public void addCircleDynamics(LoverDynamicBO value) {
        circleDynamics.add(value);
    }

    public void delCircleDynamics(int index) {
        circleDynamics.remove(index);
    }

    public void delAllCircleDynamics() {
        circleDynamics.clear();
    }

    public LoverDynamicBO getCircleDynamics(int index) {
        return (LoverDynamicBO) circleDynamics.get(index);
    }

    public int getCircleDynamicsSize() {
        return circleDynamics.size();
    }


}
