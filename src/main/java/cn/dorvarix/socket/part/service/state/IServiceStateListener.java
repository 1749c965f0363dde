/*
 * Callback that receives the owning service together with the old and new state info.
 */
package cn.dorvarix.socket.part.service.state;

import cn.dorvarix.socket.part.service.IRunService;

public interface IServiceStateListener {
    void onStateChange(IRunService runService, ServiceStateInfo oldState, ServiceStateInfo newState);
}
