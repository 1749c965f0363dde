/*
 * Runnable service that takes a handler for connection events and exposes its session.
 */
package cn.dorvarix.socket.connect;

import cn.dorvarix.socket.part.service.IRunService;
import cn.dorvarix.socket.session.ISession;

public interface IConnector extends IRunService {

    void setConnectorHandler(IConnectorHandler connectorHandler);

    ISession getSession();
}
