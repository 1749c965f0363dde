/*
 * Declares a callback that receives a message together with an int code.
 */
package cn.dorvarix.socket.msgcenter;

import cn.dorvarix.socket.part.message.IMsg;

public interface IMsgListener <M extends IMsg<?, ?> >
{
	void msgProcess(int code, M msg);
}
