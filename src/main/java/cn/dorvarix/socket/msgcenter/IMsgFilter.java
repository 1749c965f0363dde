/*
 * Declares a named filter that tests messages and carries the listener meant for matching ones.
 */
package cn.dorvarix.socket.msgcenter;

import cn.dorvarix.socket.part.INominal;
import cn.dorvarix.socket.part.message.IMsg;

public interface IMsgFilter
	<M extends IMsg<?, ?>, ML extends IMsgListener<M>>
					extends INominal
{
	boolean filtrate(M msg);
	
	ML getMsgListener();
	void setMsgListener(ML msgListener);
}
