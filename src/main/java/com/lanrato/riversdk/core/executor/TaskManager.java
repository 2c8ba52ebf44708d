package com.lanrato.riversdk.core.executor;

import com.lanrato.riversdk.core.task.TaskChainManager;

/**
 * Hands out new task chains that run apart from the shared one.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public TaskChainManager newChain() {
        return new TaskChainManager();
    }
}
