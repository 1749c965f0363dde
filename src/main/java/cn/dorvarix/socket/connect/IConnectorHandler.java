/*
 * Callbacks for a session's life and traffic (creation, bytes received and sent, errors, close),
 * plus a setter for the protocol stack the handler works with.
 */
package cn.dorvarix.socket.connect;

import cn.dorvarix.socket.part.error.ErrorInfo;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.session.ISession;

public interface IConnectorHandler {

    void setProtocolStack(ProtocolStack protocolStack);

    void exceptionCaught(ISession session, Throwable e) throws Exception;

    void msgReceived(ISession session, byte[] datas) throws Exception;

    void onMsgSent(ISession session, byte[] datas) throws Exception;

    void onClosed(ISession session, ErrorInfo reason) throws Exception;

    void onCreated(ISession session) throws Exception;

}
