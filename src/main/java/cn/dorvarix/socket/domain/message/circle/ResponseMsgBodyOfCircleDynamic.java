/*
 * Response body wrapping one CircleDynamicVO. That object's own encode and decode produce the
 * whole body, with nothing added around it.
 */
package cn.dorvarix.socket.domain.message.circle;

import cn.dorvarix.socket.domain.vo.circle.CircleDynamicVO;
import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ResponseMsgBodyOfCircleDynamic implements ICodable {

    /**
     * 圈子动态
     */
    private CircleDynamicVO circleDynamic = new CircleDynamicVO();

    public ResponseMsgBodyOfCircleDynamic() {
    }

    public ResponseMsgBodyOfCircleDynamic(CircleDynamicVO circleDynamic) {
        this.circleDynamic = circleDynamic;
    }

    /**
     * Decodes into the existing instance instead of creating a new one. An object passed to the
     * constructor or setter is therefore overwritten in place, and a null one throws
     * NullPointerException.
     */
    public void decode(DataInputStream dataInputStream) throws IOException {

        this.circleDynamic.decode(dataInputStream);
    }

    public void encode(DataOutputStream dataOutputStream) throws IOException {

        this.circleDynamic.encode(dataOutputStream);
    }

    public void setCircleDynamic(CircleDynamicVO circleDynamic) {
        this.circleDynamic = circleDynamic;
    }

    public CircleDynamicVO getCircleDynamic() {
        return this.circleDynamic;
    }

}
