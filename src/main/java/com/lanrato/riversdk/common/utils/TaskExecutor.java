package com.lanrato.riversdk.common.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs tasks on a background pool (threads are added as needed, so a task that blocks for good
 * does not hold up the others) or on the main thread.
 */
public class TaskExecutor {

    private static volatile TaskExecutor instance;

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<Runnable, Future<?>> pending = new ConcurrentHashMap<>();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    /** Runs the task on the background pool. */
    public void execute(final Runnable task) {
        Future<?> future = pool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    pending.remove(task);
                }
            }
        });
        if (!future.isDone()) {
            pending.put(task, future);
        }
    }

    /** Posts the task to the main thread. */
    public void runOnMainThread(Runnable task) {
        mainHandler.post(task);
    }

    /** Drops the task if it has not run yet, or interrupts it while it runs. */
    public void cancel(Runnable task) {
        mainHandler.removeCallbacks(task);
        Future<?> future = pending.remove(task);
        if (future != null) {
            future.cancel(true);
        }
    }
}
