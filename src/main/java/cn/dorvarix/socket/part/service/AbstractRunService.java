/*
 * Wraps a service's start and stop in a two-mode step cycle and turns the step events into service
 * states. start and stop call stepManager.begin with mode 1 or 2, run the subclass's onStart or
 * onStop, and then call end with the returned code. The adapter on stepManager maps these events
 * to STARTING, RUNING, ERROR or STOP on serviceState. Both stepManager and serviceState also
 * report back to this instance, which forwards each event to the listeners added through the
 * IRunService methods.
 */
package cn.dorvarix.socket.part.service;

import cn.dorvarix.socket.part.error.PartErrorCode;
import cn.dorvarix.socket.part.log.Log;
import cn.dorvarix.socket.part.service.state.IServiceStateListener;
import cn.dorvarix.socket.part.service.state.ServiceStateInfo;
import cn.dorvarix.socket.part.service.step.ISteper;
import cn.dorvarix.socket.part.service.step.RunServicSteper;
import cn.dorvarix.socket.part.service.step.StepInfo;
import cn.dorvarix.socket.part.service.step.StepListener;

import java.util.Properties;
import java.util.Vector;

/***
 * 为在自定义Service的时候提供便利，所以定义此抽象类用来封装服务，实现了IServiceStateListener接口，和StepListener接口.
 * 子类只需要调用父抽象类的方法就可以访问服务状态，服务步骤控制的功能
 */
public abstract class AbstractRunService implements IRunService,IServiceStateListener, StepListener {

	private static final String TAG = AbstractRunService.class.getSimpleName();
	private RunServiceStateAndStepAdapter stateAndStepAdapter = null;			//状态和步骤管理中间适配器 当步骤管理发生变化时修改状态信息
	private RunServicSteper stepManager = null;									//步骤管理器
	private RunServiceState serviceState = null;								//状态管理器
	private Vector<IServiceStateListener> stateListeners = new Vector<IServiceStateListener>();			//状态改变监听列表
	private Vector<StepListener> stepListeners = new Vector<StepListener>();									//步骤改变监听列表
	/**
	 * Handed to onStart and onStop so that they can report progress; each fixes the mode, 1 for
	 * start and 2 for stop, before passing a step to stepManager.
	 */
	private StartSteper startSteper = null;	
	private StopSteper stopSteper = null;
	
	public AbstractRunService(){
		/***
		 * 初始化所有实例对象，服务状态和步骤管理都监听自身
		 */
		stepManager = new RunServicSteper(this);
		// The service registers itself as a step listener ahead of the adapter, so it can relay
		// begin, step and end events to outside step listeners.
		stepManager.addStepListener(this);
		startSteper = new StartSteper(stepManager);
		stopSteper = new StopSteper(stepManager);
		serviceState = new RunServiceState(this);
		// serviceState begins in STOP; this registration is what routes its changes through
		// onStateChange to the outside state listeners.
		serviceState.addServiceStateListener(this);
		stateAndStepAdapter = new  RunServiceStateAndStepAdapter(serviceState);
		stepManager.addStepListener(stateAndStepAdapter);
	}
	
	
	public ServiceStateInfo getStateInfo() {
		return serviceState.getStateInfo();
	}

	public void addStepListener(StepListener stepListener) {
		stepListeners.add(stepListener);
	}

	public void removeStepListener(StepListener stepListener) {
		stepListeners.remove(stepListener);
	}

	public void removeAllStepListener() {
		stepListeners.clear();
	}

	public void addServiceStateListener(IServiceStateListener stateListener) {
		stateListeners.add(stateListener);
	}

	public void removeServiceStateListener(IServiceStateListener stateListener) {
		stateListeners.remove(stateListener);
	}

	public void removeAllServiceStateListener() {
		stateListeners.clear();
	}
	
	/**
	 * Synchronized on the service, so concurrent start and stop calls run one at a time. The lock
	 * is reentrant, so a listener that calls start on the same thread during the start cycle sees
	 * STARTING and gets STATE_ERROR_FROM_STARTING. Returns onStart's code when a start is
	 * attempted, and otherwise a STATE_ERROR code without calling onStart.
	 */
	public synchronized final int start(Properties properties) {
		int error;
		if(getStateInfo() == null){
			error = PartErrorCode.RunServiceModel.STATE_ERROR_STATEINFO_ISNULL;
			Log.e(TAG,"start() error getStateInfo() isnull");
		}else if (getStateInfo().getState() == RunServiceState.RUN_STATE_STOP) {
			stepManager.begin(1);
			// end(1, error) sets RUNING when error is 0 and ERROR otherwise; an exception from
			// onStart leaves error -1, so the service ends in ERROR and can be started again.
			error = -1;
			try {
				error = onStart(properties,startSteper);
			} finally {
				stepManager.end(1, error);
			}
		} else if (getStateInfo().getState() == RunServiceState.RUN_STATE_ERROR) {
			stepManager.begin(1);
			error = -1;
			try {
				error = onStart(properties,startSteper);
			} finally {
				stepManager.end(1, error);
			}
		} else if (getStateInfo().getState() == RunServiceState.RUN_STATE_RUNING) {
			error = PartErrorCode.RunServiceModel.STATE_ERROR_FROM_RUNING;
			Log.e(TAG,"start() error RunService.getState() is RUN_STATE_RUNING");
		}else if (getStateInfo().getState() == RunServiceState.RUN_STATE_STOPING){
			error = PartErrorCode.RunServiceModel.STATE_ERROR_FROM_STOPING;
			Log.e(TAG,"start() error RunService.getState() is RUN_STATE_STOPING");
		}else if (getStateInfo().getState() == RunServiceState.RUN_STATE_STARTING){
			error = PartErrorCode.RunServiceModel.STATE_ERROR_FROM_STARTING;
			Log.e(TAG,"start() error RunService.getState() is RUN_STATE_STARTING");
		}else{
			error = PartErrorCode.RunServiceModel.STATE_ERROR_UNKNOWSTATE;
			Log.e(TAG,"start() error RunService.getState() is RUN_STATE_STARTING");
		}
        return error;
	}

	/**
	 * Attempts a stop only from RUNING or ERROR, using mode 2. The adapter moves to STOP whatever
	 * code onStop returns, and nothing is returned to the caller; every other state only logs.
	 */
	public synchronized void stop(Properties properties) {
		if(getStateInfo() == null){
			Log.e(TAG,"start() error getStateInfo() isnull");
		}else if (getStateInfo().getState() == RunServiceState.RUN_STATE_STOP) {
			Log.e(TAG,"stop() error RunService.getState() is RUN_STATE_STOP");
		} else if (getStateInfo().getState() == RunServiceState.RUN_STATE_ERROR) {
            stepManager.begin(2);
            int error = onStop(properties,stopSteper);
            stepManager.end(2, error);
		} else if (getStateInfo().getState() == RunServiceState.RUN_STATE_RUNING) {
            stepManager.begin(2);
            int error = onStop(properties,stopSteper);
            stepManager.end(2, error);
        }else if (getStateInfo().getState() == RunServiceState.RUN_STATE_STOPING){ 
			Log.e(TAG,"stop() error RunService.getState() is RUN_STATE_STOPING");
		}else if (getStateInfo().getState() == RunServiceState.RUN_STATE_STARTING){ 
			Log.e(TAG,"stop() error RunService.getState() is RUN_STATE_STARTING");
		}else
			Log.e(TAG,"start() error RunService.getState() is RUN_STATE_STARTING");
	}
	
	/**
	 * serviceState calls this before it stores newState, so getStateInfo() inside a listener still
	 * returns oldState. Iterating over a copy lets listeners add or remove state listeners during
	 * the callback.
	 */
	public void onStateChange(IRunService runService, ServiceStateInfo oldState, ServiceStateInfo newState ) {
		for(IServiceStateListener serviceStateListener :new Vector<IServiceStateListener>(stateListeners))
			serviceStateListener.onStateChange(runService, oldState, newState);
	}

	public void onBegin(ISteper steper, int mode) {
        for(StepListener stepListener :stepListeners)
        	stepListener.onBegin(steper, mode);
	}

	public void onStep(ISteper steper, int mode, StepInfo oldStep, StepInfo newStep) {
		 for(StepListener stepListener :stepListeners)
			 stepListener.onStep(steper, mode, oldStep, newStep);
     
	}
      
	public void onEnd(ISteper steper, int mode, int error) {
		for(StepListener stepListener :stepListeners)
			stepListener.onEnd(steper, mode, error);
  
	}

	/**
	 * Subclass start logic; returning 0 makes the service RUNING, and any other value puts it in
	 * ERROR with that value as its error code.
	 */
	public abstract int onStart(Properties properties,StartSteper startSteper);
	
	/**
	 * Subclass stop logic; its result is passed to end(2, ...) but does not change the resulting
	 * STOP state.
	 */
	public abstract int onStop(Properties properties,StopSteper stopSteper);

}
