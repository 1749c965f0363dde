/*
 * Gives a task body a narrow handle that reports progress to the wrapped stepper, always under the
 * task-run step mode, so tasks never pick the mode.
 */
package cn.dorvarix.socket.part.task;

import cn.dorvarix.socket.part.service.step.ISteper;
import cn.dorvarix.socket.part.service.step.StepInfo;

/**
 * 任务执行的步骤;将该类作为每一个任务的实际执行部分,这样就可以获取到该任务的情况
 */
public class TaskRunSteper
{
	private ISteper steper;

	public TaskRunSteper(ISteper steper)
	{
		this.steper = steper;
	}

	/**
	 * 传入一个StepInfo参数,实际是调用setStep(int mode,StepInfo stepInfo);
	 *
	 * @param stepinfo
	 */
	public void setStep(StepInfo stepinfo)
	{
		steper.setStep(TaskSteper.STEP_MODE_TASK_RUN, stepinfo);
	}
}
