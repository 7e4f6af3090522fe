/*
 * Supplies the RxJava scheduler that use cases deliver their results on.
 */
package com.solderen.app.android.domain.executor;

import rx.Scheduler;

/**
 * 运行在UI线程的处理线程
 */
public interface PostExecutionThread {
    Scheduler getScheduler();
}
