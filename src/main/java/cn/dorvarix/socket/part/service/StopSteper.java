/*
 * Counterpart of StartSteper for onStop: setStep passes each step to the wrapped steper with mode
 * 2, the stop mode.
 */
package cn.dorvarix.socket.part.service;

import cn.dorvarix.socket.part.service.step.ISteper;
import cn.dorvarix.socket.part.service.step.StepInfo;

public class StopSteper {
	
	private ISteper steper = null;
	
	public StopSteper(ISteper steper){
		this.steper = steper;
	}
	
	public void setStep(StepInfo step){
		steper.setStep(2, step);
	}

}
