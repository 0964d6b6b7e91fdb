package com.dortaza.DBuy.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the loads that must not run on the UI thread.
 */
public class ThreadManager {
    private static ThreadManager instance = new ThreadManager();
    private ExecutorService longPool;

    public static ThreadManager getInstance() {
        return instance;
    }

    /**
     * synchronized, so two first callers cannot each build a pool.
     */
    public synchronized ExecutorService createLongPool() {
        if (longPool == null) {
            // At most five loads run at once; further tasks wait in the queue.
            longPool = Executors.newFixedThreadPool(5);
        }
        return longPool;
    }
}
