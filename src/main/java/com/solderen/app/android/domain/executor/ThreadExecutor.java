package com.solderen.app.android.domain.executor;

import java.util.concurrent.Executor;

/**
 * 提供 {@link java.util.concurrent.Executor} for background
 */
public interface ThreadExecutor extends Executor {
}
