/*
 * Single process-wide cached thread pool for SDK background work: each task runs on an idle pooled
 * thread or on a new one, with no thread limit.
 */
package com.wa.sdk.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 后台任务线程池
 */
public final class WAExecutor {

    private static final WAExecutor INSTANCE = new WAExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private WAExecutor() {
    }

    public static WAExecutor getInstance() {
        return INSTANCE;
    }

    public void addExecTask(Runnable task) {
        executor.execute(task);
    }
}
