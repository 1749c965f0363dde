/*
 * Declares a message center that is given a connector, sends messages asynchronously or
 * synchronously (optionally with a listener or a reply message and a timeout), keeps a set of
 * message filters, and receives decoded objects as a protocol listener.
 */
package cn.dorvarix.socket.msgcenter;

import cn.dorvarix.socket.connect.IConnector;
import cn.dorvarix.socket.part.message.IMsg;
import cn.dorvarix.socket.part.protocol.transport.decode.IDecodeObjectProtocolListener;

public interface IMsgCenter
		<M extends IMsg<?,?>, MF extends IMsgFilter<M,ML>, ML extends IMsgListener<M>>
				extends IDecodeObjectProtocolListener
{
	void setConnector(IConnector connect);
	
	int sendMsgAsync(M msg);
	void sendMsgAsync(final M msg, final ML msgListener, long timeout);
	int sendMsgSync(M sendMsg);
	
	int sendMsgSync(final M sendMsg, M receiveMsg, long timeout);
	
	int addMsgFilter(MF msgFilter);
	void removeMsgFilter(MF msgFilter);
	void removeMsgFilterAll();
	
	
}
