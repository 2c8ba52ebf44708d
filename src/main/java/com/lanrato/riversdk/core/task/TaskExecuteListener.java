package com.lanrato.riversdk.core.task;

/**
 * Told by a ChainTask after it has finished.
 */
public interface TaskExecuteListener {

    void onTaskFinished(ChainTask finishedTask);
}
