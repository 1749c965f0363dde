package cn.dorvarix.socket.part.task;

import cn.dorvarix.socket.part.service.step.StepListener;

import java.util.Properties;

/**
 * 任务接口,用于执行任务
 */
public interface ITask
{
	/**
	 * TaskManager keys tasks by this name, so a second task with the same name replaces the first.
	 */
	public String getName();

	/**
	 * @param props 参数
	 * @return 任务结果
	 */
	public TaskResult doTask(Properties props);

	/**
	 * 添加一个步骤监听器
	 *
	 * @param stepListener
	 */
	public void addStepListener(StepListener stepListener);

	/**
	 * 删除一个步骤监听器
	 *
	 * @param stepListener
	 */
	public void removeStepListener(StepListener stepListener);

	/**
	 * 删除所有步骤监听器
	 */
	public void removeAllStepListener();

}
