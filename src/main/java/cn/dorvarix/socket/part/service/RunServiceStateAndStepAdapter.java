/*
 * Listens to the step manager and turns step begin and end events into service states, using mode
 * 1 for start and 2 for stop; other modes and onStep are ignored.
 */
package cn.dorvarix.socket.part.service;

import cn.dorvarix.socket.part.service.state.ServiceStateInfo;
import cn.dorvarix.socket.part.service.step.ISteper;
import cn.dorvarix.socket.part.service.step.StepInfo;
import cn.dorvarix.socket.part.service.step.StepListener;

/**
 * 服务状态和服务步骤的 适配器，当步骤状态改变时，服务状态也需要适时修改。
 */
public class RunServiceStateAndStepAdapter implements StepListener {

    /**
     * This is the same object that AbstractRunService holds and listens to, so every state set
     * here reaches the service's state listeners.
     */
    RunServiceState runServiceState = null;

    public RunServiceStateAndStepAdapter(RunServiceState runServiceState) {
        this.runServiceState = runServiceState;
    }

    public void onBegin(ISteper steper, int mode) {
        if (mode == 1) {
            runServiceState.setStateInfo(new ServiceStateInfo(RunServiceState.RUN_STATE_STARTING));
        } else if (mode == 2) {
            runServiceState.setStateInfo(new ServiceStateInfo(RunServiceState.RUN_STATE_STOPING));
        }
    }

    public void onStep(ISteper steper, int mode, StepInfo oldStep, StepInfo newStep) {

    }

    /**
     * A start that ends with error 0 gives RUNING; any other value, such as 5, gives ERROR
     * carrying 5. A stop always gives STOP, whatever the error is.
     */
    public void onEnd(ISteper steper, int mode, int error) {
        if (mode == 1) {
            if (error == 0) {
                runServiceState.setStateInfo(new ServiceStateInfo(RunServiceState.RUN_STATE_RUNING));
            } else {
                runServiceState.setStateInfo(new ServiceStateInfo(RunServiceState.RUN_STATE_ERROR, error));
            }
        } else if (mode == 2) {
            runServiceState.setStateInfo(new ServiceStateInfo(RunServiceState.RUN_STATE_STOP));
        }
    }

}
