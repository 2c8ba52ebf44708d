package com.lanrato.riversdk.core.task;

/**
 * Told when a ProjectTask starts and finishes, and when each of its tasks finishes.
 */
public interface ProjectListener extends TaskExecuteListener {

    void onProjectStart();

    void onProjectFinish();
}
