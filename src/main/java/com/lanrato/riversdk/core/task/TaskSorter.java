package com.lanrato.riversdk.core.task;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders tasks by task priority, highest first; tasks of equal priority keep their order.
 */
public class TaskSorter {

    public static void sort(List<ChainTask> tasks) {
        if (tasks == null || tasks.size() < 2) {
            return;
        }
        Collections.sort(tasks, new Comparator<ChainTask>() {
            @Override
            public int compare(ChainTask a, ChainTask b) {
                return Integer.compare(b.getTaskPriority(), a.getTaskPriority());
            }
        });
    }
}
