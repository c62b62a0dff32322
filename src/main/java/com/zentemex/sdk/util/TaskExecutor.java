/*
 * Lazily creates one process-wide instance that passes each task to a cached thread pool. The pool
 * reuses idle threads and adds new ones when all are busy, so a task that runs for a long time
 * never holds up later ones.
 */
package com.zentemex.sdk.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的后台线程池。线程数不设上限：支付结果轮询会一直占用一个线程，其他任务不能因此排队等待。
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    /**
     * Synchronized so that callers on several threads all get the same instance and only one pool
     * is created.
     */
    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
