/*
 * Requests the user's info with an empty body: encode writes no bytes and decode reads none, so an
 * instance holds no state.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取用户信息的请求消息，消息体为空
 */
public class RequestMsgBodyOfUserInfo implements ICodable {
    public RequestMsgBodyOfUserInfo() {
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
    }
}
