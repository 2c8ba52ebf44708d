package com.lanrato.riversdk.core.task;

/**
 * Told by a Task2 after it has finished.
 */
public interface TaskExecuteListener {

    void onTaskFinished(Task2 finishedTask);
}
