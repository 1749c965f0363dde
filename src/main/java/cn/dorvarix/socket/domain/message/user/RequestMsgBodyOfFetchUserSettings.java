/*
 * Marks a user-settings fetch whose body is empty: encode writes no bytes and decode reads none,
 * so the message carries no data of its own.
 */
package cn.dorvarix.socket.domain.message.user;

import cn.dorvarix.socket.part.protocol.ICodable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 获取用户设置的请求消息
 */
public class RequestMsgBodyOfFetchUserSettings implements ICodable {
    public RequestMsgBodyOfFetchUserSettings() {
    }

    @Override
    public void decode(DataInputStream dataInputStream) throws IOException {
    }

    @Override
    public void encode(DataOutputStream dataOutputStream) throws IOException {
    }
}
