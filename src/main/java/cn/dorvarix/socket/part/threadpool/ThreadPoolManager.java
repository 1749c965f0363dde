/*
 * Keeps one process-wide registry of named BaseThreadPool objects, so every caller asking for the
 * same name shares one pool.
 */
package cn.dorvarix.socket.part.threadpool;

import java.util.HashMap;
import java.util.Map;

public class ThreadPoolManager {

    private static final ThreadPoolManager instance = new ThreadPoolManager();

    private Map<String, BaseThreadPool> threadPoolMap = new HashMap<String, BaseThreadPool>();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    /**
     * Returns the pool of this name, creating it on first use.
     */
    public synchronized BaseThreadPool getAndCreateThreadPool(String name) {
        // The synchronized method stops two threads asking for a new name from both creating a
        // pool; pools are never removed from the map.
        BaseThreadPool pool = threadPoolMap.get(name);
        if (pool == null) {
            pool = new BaseThreadPool();
            threadPoolMap.put(name, pool);
        }
        return pool;
    }
}
