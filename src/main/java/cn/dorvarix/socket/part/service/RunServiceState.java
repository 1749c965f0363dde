/*
 * Supplies the five run-state codes, starts every instance in STOP, and maps the current code to a
 * Chinese description.
 */
package cn.dorvarix.socket.part.service;

import cn.dorvarix.socket.part.service.state.AbstractServiceState;
import cn.dorvarix.socket.part.service.state.ServiceStateInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务状态实现，继承AbstractServiceState，以有限状态机的理论设计
 */
public class RunServiceState extends AbstractServiceState {

    /**
     * 状态类型： RUN_STATE_STOP=-1; RUN_STATE_RUNING=0; RUN_STATE_STARTING=1;
     * RUN_STATE_STOPING=2;RUN_STATE_ERROR=3;
     */
    public final static int RUN_STATE_STOP = -1;

    public final static int RUN_STATE_RUNING = 0;

    public final static int RUN_STATE_STARTING = 1;

    public final static int RUN_STATE_STOPING = 2;

    public final static int RUN_STATE_ERROR = 3;

    private static Map<Integer, String> runStateDepictMap = new HashMap<Integer, String>();

    static {
        runStateDepictMap.put(RUN_STATE_STOP, "停止状态中");
        runStateDepictMap.put(RUN_STATE_RUNING, "正常运行中");
        runStateDepictMap.put(RUN_STATE_STARTING, "启动过程中");
        runStateDepictMap.put(RUN_STATE_STOPING, "停止过程中");
        runStateDepictMap.put(RUN_STATE_ERROR, "错误状态");

    }

    public RunServiceState(IRunService runService) {
        super(runService);
        // The inherited default info has state 0, which is RUN_STATE_RUNING, so this STOP info
        // differs from it and is stored; no listeners are registered yet, so none are notified.
        this.setStateInfo(new ServiceStateInfo(RUN_STATE_STOP));
    }

    /**
     * 根据当前状态码返回状态描述
     */

    @Override
    public String getStateDepict() {
        // Returns null for any code outside the five in the map.
        return runStateDepictMap.get(getStateInfo().getState());
    }

}
