package com.lanrato.riversdk.core.executor;

import com.lanrato.riversdk.core.task.TaskChainManager;

/**
 * Owns the one TaskChainManager that the SDK init chain fills and later tasks are queued on.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final TaskChainManager taskChainManager = new TaskChainManager();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public TaskChainManager getTaskChainManager() {
        return taskChainManager;
    }
}
