/*
 * Declares what callers can do with a service: read its current state info, start or stop it with
 * a Properties argument, and register step and state listeners.
 */
package cn.dorvarix.socket.part.service;

import cn.dorvarix.socket.part.INominal;
import cn.dorvarix.socket.part.service.state.IServiceStateListener;
import cn.dorvarix.socket.part.service.state.ServiceStateInfo;
import cn.dorvarix.socket.part.service.step.StepListener;

import java.util.Properties;

/***
 * 服务接口，提供对服务的基本操作
 *
 */
public interface IRunService extends INominal{
	
    ServiceStateInfo getStateInfo();

    void addStepListener(StepListener stepListener);

    void removeStepListener(StepListener stepListener);

    void removeAllStepListener();

    void addServiceStateListener(IServiceStateListener stateListener);

    void removeServiceStateListener(IServiceStateListener stateListener);

    void removeAllServiceStateListener();

    /**
     * Returns an int result code, with 0 meaning success in AbstractRunService.
     */
    int start(Properties properties);

    void stop(Properties properties);
   
}
