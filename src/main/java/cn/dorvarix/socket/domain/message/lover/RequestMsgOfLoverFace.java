/*
 * Request with no fields: decode reads nothing and encode writes nothing, so it takes up zero
 * bytes on the stream.
 */
package cn.dorvarix.socket.domain.message.lover;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestMsgOfLoverFace implements ICodable {

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException  {

    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException  {

    }

}
