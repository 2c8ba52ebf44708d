/*
 * Times each task by name from onTaskStart to onTaskFinish and logs the elapsed milliseconds;
 * ChainTask.run calls both when it has a monitor.
 */
package com.lanrato.riversdk.core.task;

import android.os.SystemClock;

import com.lanrato.riversdk.common.log.LogHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Logs how long each task takes, by task name.
 */
public class TaskMonitor {
    private static final String TAG = "TaskMonitor";

    private final ConcurrentHashMap<String, Long> startTimes = new ConcurrentHashMap<>();

    public void onTaskStart(String taskName) {
        startTimes.put(taskName, SystemClock.elapsedRealtime());
    }

    public void onTaskFinish(String taskName) {
        // Removing the entry means a finish with no matching start logs nothing, and two tasks
        // with the same name overwrite each other's start time.
        Long start = startTimes.remove(taskName);
        if (start != null) {
            LogHelper.d(TAG, taskName + " took " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }
}
