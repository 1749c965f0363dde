package cn.dorvarix.socket.part.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A named pool; threads are created as needed, so tasks that block do not queue behind each other.
 */
public class BaseThreadPool {

    /**
     * No shutdown is offered; the cached pool retires threads that sit idle for 60 s.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();

    public void execute(Runnable runnable) {
        executorService.execute(runnable);
    }
}
