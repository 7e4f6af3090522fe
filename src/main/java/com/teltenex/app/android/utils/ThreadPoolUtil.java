/*
 * Runs each submitted Runnable on one process-wide cached thread pool. The pool is created in the
 * static initializer, reuses idle threads and starts new ones when none are free.
 */
package com.teltenex.app.android.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    static ExecutorService mExecutorService;
    static
    {
        mExecutorService=Executors.newCachedThreadPool();
    }

    public static void execute(Runnable command) {
        mExecutorService.execute(command);
    }

}
