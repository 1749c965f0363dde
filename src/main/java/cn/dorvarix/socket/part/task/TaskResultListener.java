package cn.dorvarix.socket.part.task;

/**
 * 任务结果监听接口
 */
public interface TaskResultListener
{
	/**
	 * @param taskResult
	 * @param task
	 */
	public void onTaskResult(TaskResult taskResult, ITask task);

}
