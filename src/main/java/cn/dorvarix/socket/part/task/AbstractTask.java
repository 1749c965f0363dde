/*
 * Runs a task between begin and end notifications of a step tracker. Because doTask is final,
 * every subclass run reports a start, passes a run-step wrapper to onDoTask, then reports the end.
 * Listener calls go to the same tracker.
 */
package cn.dorvarix.socket.part.task;

import cn.dorvarix.socket.part.service.step.StepListener;

import java.util.Properties;

/**
 * 基础任务
 */
public abstract class AbstractTask implements ITask
{

	TaskSteper taskSteper = new TaskSteper(this);
	TaskRunSteper taskRunSteper = new TaskRunSteper(taskSteper);

	@Override
	public final TaskResult doTask(Properties props) {
		taskSteper.begin(TaskSteper.STEP_MODE_TASK_RUN);
		TaskResult taskResult = onDoTask(props, taskRunSteper);
		// onDoTask must not return null, since its error code is read here.
		taskSteper.end(TaskSteper.STEP_MODE_TASK_RUN, taskResult.getErrorCode());
		return taskResult;
	}

	@Override
	public void addStepListener(StepListener stepListener) {
		taskSteper.addStepListener(stepListener);
	}

	@Override
	public void removeStepListener(StepListener stepListener) {
		taskSteper.removeStepListener(stepListener);
	}

	@Override
	public void removeAllStepListener() {
		taskSteper.removeAllStepListener();
	}

	public abstract TaskResult onDoTask(Properties props, TaskRunSteper steper);
}
