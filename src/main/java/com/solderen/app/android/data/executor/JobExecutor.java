/*
 * Runs submitted Runnables on a pool of worker threads that is created once per instance and never
 * shut down here, rejecting a null task up front.
 */
package com.solderen.app.android.data.executor;

import com.solderen.app.android.domain.executor.ThreadExecutor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Decorated {@link ThreadPoolExecutor}: the background pool that the use cases subscribe on.
 */
public class JobExecutor implements ThreadExecutor {
    private static final int CORE_POOL_SIZE = 3;
    /**
     * With the unbounded LinkedBlockingQueue below, extra tasks wait in the queue once the three
     * core threads are busy, so the pool does not grow toward five threads.
     */
    private static final int MAX_POOL_SIZE = 5;
    /**
     * Seconds, per the TimeUnit below; applies only to threads above the core size.
     */
    private static final int KEEP_ALIVE_TIME = 10;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    public JobExecutor() {
        mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            // Fails on the caller's thread, before anything reaches the pool.
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        mThreadPoolExecutor.execute(runnable);
    }
}
