/*
 * Represents one connection session: it turns outgoing messages into bytes, hands them to a server
 * proxy and tracks its lifecycle in a status object. write prefers the protocol stack's encoding
 * and falls back to the message's own encode. close moves the status to CLOSING, closes the proxy,
 * then sets CLOSED.
 */
package cn.dorvarix.socket.session;

import cn.dorvarix.socket.connect.IServerProxy;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.status.IStatus;
import cn.dorvarix.socket.session.status.SessionStatus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class BaseSession implements ISession {
    /**
     * Starts as NONE; the one-argument constructor leaves proxy and stack null, so write encodes
     * but sends nothing until setServerProxy is called.
     */
    private IStatus status = new SessionStatus(SessionStatus.NONE);

    private long id;

    private IServerProxy serverProxy;

    private ProtocolStack protocolStack;

    /**
     * 构造方法
     * @param id Session的ID
     */
    public BaseSession(long id) {
        this.id = id;
    }

    /**
     * 构造方法
     * @param id Session的ID
     * @param serverProxy 服务代理
     * @param protocolStack 协议栈
     */
    public BaseSession(long id, IServerProxy serverProxy, ProtocolStack protocolStack) {
        this.id = id;
        this.serverProxy = serverProxy;
        this.protocolStack = protocolStack;
        this.status = new SessionStatus(SessionStatus.NONE);
    }

    @Override
    public void write(ICodable outMsg) throws Exception {
        byte[] outData = null;
        if (getProtocolStack() != null) {
            outData = getProtocolStack().encode(outMsg);
        } else {
            // Without a stack, the message writes itself into an in-memory buffer, and those bytes
            // become the payload.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            outMsg.encode(new DataOutputStream(bos));
            outData = bos.toByteArray();
        }
        // If the stack returns null or there is no proxy, write returns without sending and
        // without error.
        if (outData != null) {
            if (getServerProxy() != null) {
                getServerProxy().write(outData);
            }
        }
    }

    @Override
    public IServerProxy getServerProxy() {
        return serverProxy;
    }

    @Override
    public void setServerProxy(IServerProxy serverProxy) {
        this.serverProxy = serverProxy;
    }

    @Override
    public IStatus getStatus() {
        return status;
    }

    public void setStatus(IStatus status) {
        this.status = status;
    }

    @Override
    public ProtocolStack getProtocolStack() {
        return protocolStack;
    }

    @Override
    public void setProtocolStack(ProtocolStack protocolStack) {
        this.protocolStack = protocolStack;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public void close() {
        status.setStateInfo(SessionStatus.CLOSING);

        /**
         * 关闭连接前稍作延迟
         */
        try {
            // The status reads CLOSING for about half a second before the proxy is closed; an
            // interrupt only prints the trace, and closing continues.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (getServerProxy() != null) {
            getServerProxy().close();
        }
        status.setStateInfo(SessionStatus.CLOSED);
    }
}
