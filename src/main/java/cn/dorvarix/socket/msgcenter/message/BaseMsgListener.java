package cn.dorvarix.socket.msgcenter.message;

import cn.dorvarix.socket.msgcenter.IMsgListener;
import cn.dorvarix.socket.part.message.impl.Msg;

/**
 * 消息监听接口
 *
 */
public interface BaseMsgListener extends IMsgListener<Msg> {
}
