/*
 * Step tracker tied to one task; it defines the task-run mode constant that both task-side classes
 * pass along.
 */
package cn.dorvarix.socket.part.task;

import cn.dorvarix.socket.part.service.step.BaseSteper;

/**
 * 任务步骤的执行,
 */
public class TaskSteper extends BaseSteper
{
	/**
	 * 任务执行的一步
	 */
	public static final int STEP_MODE_TASK_RUN = 0;

	private ITask task = null;

	public TaskSteper(ITask task)
	{
		this.task = task;
	}

	public ITask getTask()
	{
		return task;
	}
}
