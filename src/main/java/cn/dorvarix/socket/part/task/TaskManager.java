/*
 * Keeps a single process-wide registry of tasks, keyed by their getName value, and runs them by
 * name on either the caller's thread or a new thread per call. There are two lookups: getTask
 * returns the registered instance, while getTaskNewInterfac builds a fresh object of the same
 * class. The overloads that take a StepListener use the fresh object, so the listener attaches
 * only to that run. An unknown name yields a NOT_FIND_TASK result instead of an exception.
 */
package cn.dorvarix.socket.part.task;

import cn.dorvarix.socket.part.error.PartErrorCode;
import cn.dorvarix.socket.part.service.step.StepListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 任务管理器
 */
public class TaskManager
{
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static TaskManager instance = null;
	private Map<String, ITask> taskMap = new HashMap<String, ITask>();

	private TaskManager()
	{
	}

	public static TaskManager getInstance()
	{
		if (instance == null)
		{
			instance = new TaskManager();
		}
		return instance;
	}

	public void addTask(ITask task)
	{
		// A task whose name equals an earlier one replaces it in the map.
		taskMap.put(task.getName(), task);
	}

	/**
	 * 同步执行任务
	 *
	 * @param taskName
	 * @param props
	 * @return
	 */
	public TaskResult synDoTask(String taskName, Properties props)
	{
		ITask task = getTask(taskName);
		if (task != null)
		{
			return task.doTask(props);
		}
		return new TaskResult(PartErrorCode.TaskModel.NOT_FIND_TASK, "don't find task from taskName=" + taskName);
	}

	/**
	 * 同步执行任务
	 *
	 * @param taskName
	 * @param props
	 * @return
	 */
	public TaskResult synDoTask(String taskName, Properties props, StepListener stepListener)
	{
		TaskResult taskResult;
		ITask task = getTaskNewInterfac(taskName);
		if (task != null)
		{
			if (stepListener != null)
			{
				// The listener is added before doTask and removed after it returns, so it sees
				// only this run's steps.
				task.addStepListener(stepListener);
			}
			taskResult = task.doTask(props);
			if (stepListener != null)
			{
				task.removeStepListener(stepListener);
			}
			return taskResult;
		}
		return new TaskResult(PartErrorCode.TaskModel.NOT_FIND_TASK, "don't find task from taskName=" + taskName);
	}

	/**
	 * 异步执行任务
	 *
	 * @param taskName
	 * @param props
	 */
	public void asynDoTask(String taskName, Properties props, final TaskResultListener listener)
	{
		final ITask task = getTask(taskName);
		if (task != null)
		{
			// Each call starts its own thread, and the result reaches the caller only through
			// listener; with a null listener the result is dropped.
			new Thread()
			{
				@Override
				public void run()
				{
					TaskResult taskResule = task.doTask(props);
					if (listener != null)
					{
						listener.onTaskResult(taskResule, task);
					}
				}
			}.start();
		}
		else
		{
			if (listener != null)
			{
				TaskResult taskResule = new TaskResult(PartErrorCode.TaskModel.NOT_FIND_TASK, "don't find task from taskName=" + taskName);
				// The not-found case is reported synchronously on the caller's thread, with a null
				// task.
				listener.onTaskResult(taskResule, null);
			}
		}
	}

	/**
	 * 异步执行任务
	 *
	 * @param taskName
	 * @param props
	 */
	public void asynDoTask(String taskName, Properties props, final TaskResultListener listener, final StepListener stepListener)
	{
		final ITask task = getTaskNewInterfac(taskName);
		if (task != null)
		{
			new Thread()
			{
				@Override
				public void run()
				{
					if (stepListener != null)
					{
						task.addStepListener(stepListener);
					}
					TaskResult taskResule = task.doTask(props);
					if (stepListener != null)
					{
						task.removeStepListener(stepListener);
					}
					if (listener != null)
					{
						listener.onTaskResult(taskResule, task);
					}
				}
			}.start();
		}
		else
		{
			if (listener != null)
			{
				TaskResult taskResule = new TaskResult(PartErrorCode.TaskModel.NOT_FIND_TASK, "don't find task from taskName=" + taskName);
				listener.onTaskResult(taskResule, null);
			}
		}
	}

	/**
	 * 获取一个新的实例
	 *
	 * @param taskName
	 * @return
	 */
	public ITask getTaskNewInterfac(String taskName)
	{
		// Needs a public no-argument constructor; if reflection fails the exception is printed and
		// null is returned, never the registered shared instance.
		ITask task = taskMap.get(taskName);
		if (task != null)
		{
			try
			{
				// The copy is built from the class alone, so no field values of the registered
				// instance carry over.
				task = task.getClass().newInstance();
			}
			catch (IllegalAccessException e)
			{
				e.printStackTrace();
				task = null;
			}
			catch (InstantiationException e)
			{
				e.printStackTrace();
				task = null;
			}
		}
		return task;
	}

	/**
	 * 获取同一个实例
	 *
	 * @param taskName
	 * @return
	 */
	public ITask getTask(String taskName)
	{
		return taskMap.get(taskName);
	}
}
