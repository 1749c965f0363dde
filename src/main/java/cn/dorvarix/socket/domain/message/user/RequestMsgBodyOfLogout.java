/*
 * Represents a logout request with an empty body: encode writes nothing and decode consumes
 * nothing, so a decoded instance carries no data.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 退出登陆
 */
public class RequestMsgBodyOfLogout implements ICodable {
    public RequestMsgBodyOfLogout() {
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
    }
}
