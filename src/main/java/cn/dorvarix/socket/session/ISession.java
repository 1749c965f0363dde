/*
 * Contract for a session: an ID, a status, a swappable protocol stack and server proxy, sending
 * encoded messages through them, and closing.
 */
package cn.dorvarix.socket.session;

import cn.dorvarix.socket.connect.IServerProxy;
import cn.dorvarix.socket.part.protocol.ICodable;
import cn.dorvarix.socket.part.protocol.ProtocolStack;
import cn.dorvarix.socket.part.status.IStatus;

public interface ISession {

    void setProtocolStack(ProtocolStack protocolStack);

    /**
     * 发送数据
     * @param outMsg          发送的数据
     * @throws Exception      异常
     */
    void write(ICodable outMsg) throws Exception;

    /**
     * 获取连接
     */
    IServerProxy getServerProxy();

    /**
     * 设置连接
     */
    void setServerProxy(IServerProxy serverProxy);

    /**
     * 获取状态
     */
    IStatus getStatus();

    /**
     * 获取协议
     */
    ProtocolStack getProtocolStack();

    /**
     * 获取ID
     */
    long getId();

    /**
     * Ends the session; BaseSession also closes its server proxy here.
     */
    void close();
}
