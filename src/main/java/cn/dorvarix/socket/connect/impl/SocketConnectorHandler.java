/*
 * Handler that, on creation, marks the session connecting and gives it the stack set here. It
 * passes each received byte array to that stack for decoding. On close, it marks the session
 * closed and drops its stack. Errors and sent messages are ignored.
 */
package cn.dorvarix.socket.connect.impl;

import cn.dorvarix.socket.connect.IConnectorHandler;
import cn.dorvarix.socket.part.error.ErrorInfo;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.session.ISession;
import cn.dorvarix.socket.session.status.SessionStatus;

public class SocketConnectorHandler implements IConnectorHandler {

    private ProtocolStack protocolStack;

    public ProtocolStack getProtocolStack() {
        return protocolStack;
    }

    @Override
    public void setProtocolStack(ProtocolStack protocolStack) {
        this.protocolStack = protocolStack;
    }

    @Override
    public void exceptionCaught(ISession session, Throwable e) throws Exception {

    }

    @Override
    public void msgReceived(ISession session, byte[] datas) throws Exception {
        // This reads the session's stack, not the field, so it only works between onCreated and
        // onClosed, while the session still holds one.
        session.getProtocolStack().decode(datas);
    }

    @Override
    public void onMsgSent(ISession session, byte[] datas) throws Exception {

    }

    @Override
    public void onClosed(ISession session, ErrorInfo reason) throws Exception {
        session.getStatus().setStateInfo(SessionStatus.CLOSED);
        session.setProtocolStack(null);
    }

    @Override
    public void onCreated(ISession session) throws Exception {
        session.getStatus().setStateInfo(SessionStatus.CONNECTING);
        // setProtocolStack must be called before sessions are created, or they receive a null
        // stack.
        session.setProtocolStack(protocolStack);
    }
}
