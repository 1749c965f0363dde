/*
 * Callbacks that receive a thread pool's current run info and a notice that a pool became invalid.
 */
package cn.dorvarix.socket.part.threadpool;

public interface IThreadPoolStateListener {

	/**
	 * 当前线程池状态信息
	 * 
	 * @param threadPoolRunInfo
	 */
	public void currentState(ThreadPoolRunInfo threadPoolRunInfo);

	public void ThreadPoolInvalid(BaseThreadPool baseThreadPool);
}
