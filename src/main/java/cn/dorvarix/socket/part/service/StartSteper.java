/*
 * Lets onStart set steps without choosing a mode: setStep passes each step to the wrapped steper
 * with mode 1, the start mode.
 */
package cn.dorvarix.socket.part.service;

import cn.dorvarix.socket.part.service.step.ISteper;
import cn.dorvarix.socket.part.service.step.StepInfo;

public class StartSteper {
	
	private ISteper steper = null;
	
	public StartSteper(ISteper steper){
		this.steper = steper;
	}
	
	public void setStep(StepInfo step){
		steper.setStep(1,step);
	}

}
