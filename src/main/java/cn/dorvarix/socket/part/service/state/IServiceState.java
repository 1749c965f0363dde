/*
 * Contract for a state holder: access to the current state info and its owning service, and
 * management of state-change listeners, singly or as a Vector.
 */
package cn.dorvarix.socket.part.service.state;

import cn.dorvarix.socket.part.service.IRunService;

import java.util.Vector;

/**
 * 	服务状态接口
 */
public interface IServiceState {

    IRunService getRunService();

    ServiceStateInfo getStateInfo();

    void setStateInfo(ServiceStateInfo stateInfo);

    void addServiceStateListener(IServiceStateListener stateListener);

    void removeServiceStateListener(IServiceStateListener stateListener);

    void removeAllServiceStateListener();

    Vector<IServiceStateListener> getServiceStateListener();

    void addServiceStateListener(Vector<IServiceStateListener> listeners);

    void removeServiceStateListener(Vector<IServiceStateListener> listeners);
}
