/*
 * Collects tasks through a chained call style: addTask makes a task current, the dependsOn methods
 * link it after unfinished prerequisites, and the next addTask or start files it into the initial
 * list only if no such link was made. start moves that list into the ready queue and hands out the
 * first ready task, after which dispatching is driven by finish callbacks. Tasks are also kept by
 * name so they can be looked up and depended on until they finish.
 */
package com.lanrato.riversdk.core.task;

import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.TaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs ChainTasks in dependency order. It listens to every added task, and on each finish it queues
 * dependants whose last prerequisite is done and dispatches one ready task.
 */
public class TaskChainManager implements TaskExecuteListener
{
    private static final String TAG = "IgniterManager";

    /**
     * Extra listeners, each told of every finish before the manager releases dependants.
     */
    private List<TaskExecuteListener> listeners = new ArrayList<>();

    /**
     * Whether the current task got at least one unfinished prerequisite; if so it is left out of
     * the initial list and becomes ready only through markPreTaskDone.
     */
    private AtomicBoolean hasPendingTasks = new AtomicBoolean(false);

    private ConcurrentLinkedQueue<ChainTask> readyTasks = new ConcurrentLinkedQueue<>();

    private List<ChainTask> pendingTasks = new ArrayList<>();

    /**
     * Keyed by task name, so adding a second task with the same name replaces the first in the
     * map.
     */
    private ConcurrentHashMap<String, ChainTask> taskMap = new ConcurrentHashMap<>();

    private ChainTask currentTask;

    private TaskMonitor monitor = new TaskMonitor();

    public TaskChainManager addTask(ChainTask nextTask) {
        if (nextTask == null) {
            LogHelper.e(TAG, "target task is null!!!");
            return this;
        }

        flushCurrentTask();

        // 添加后，当task执行完成后可以后listener的回调
        nextTask.registerTaskExecuteListener(this);
        nextTask.setMonitor(monitor);

        // Reset for the new current task; the previous task's flag was already used by
        // flushCurrentTask above.
        hasPendingTasks.set(false);
        currentTask = nextTask;
        taskMap.put(nextTask.getTaskName(), nextTask);

        return this;
    }


    public TaskChainManager dependsOn(ChainTask preTask) {
        if (currentTask == null) {
            LogHelper.e(TAG, "please add a task first!!!");
            return this;
        }

        if (preTask == null) {
            LogHelper.e(TAG, "target task is null!!!");
            return this;
        }

        // ConcurrentHashMap.contains checks values, so this asks whether the task object itself is
        // still mapped; finished tasks have been removed and get no link.
        if (!taskMap.contains(preTask)) {
            LogHelper.e(TAG, "the dependsOn task is finished!!!");
            return this;
        }

        // Only an unfinished prerequisite creates an edge; a finished one does not hold the
        // current task back.
        if (!preTask.isFinished()) {
            preTask.addAfterTask(currentTask);
            hasPendingTasks.set(true);
        }
        return this;
    }

    public TaskChainManager dependsOn(ChainTask... preTasks) {
        if (currentTask == null) {
            LogHelper.e(TAG, "please add a task first!!!");
            return this;
        }

        if (preTasks == null || preTasks.length == 0) {
            LogHelper.e(TAG, "target tasks is empty!!!");
            return this;
        }

        for (ChainTask task : preTasks) {
            if (task == null || !taskMap.contains(task)) {
                LogHelper.e(TAG, "the dependsOn task is null or finished!!!");
                continue;
            }

            if (!task.isFinished()) {
                task.addAfterTask(currentTask);
                hasPendingTasks.set(true);
            }
        }
        return this;
    }

    public TaskChainManager dependsOnTask(String taskName) {
        if (currentTask == null) {
            LogHelper.e(TAG, "please add a task first!!!");
            return this;
        }

        // Resolved by name, so the most recently added task with that name is used.
        ChainTask preTask = TextUtils.isEmpty(taskName) ? null : taskMap.get(taskName);
        if (preTask == null) {
            LogHelper.e(TAG, "taskName is null or target task finished!!!");
            return this;
        }

        if (!preTask.isFinished()) {
            preTask.addAfterTask(currentTask);
            hasPendingTasks.set(true);
        }

        return this;
    }

    /**
     * Runs before the current task changes; a task with an unfinished prerequisite is skipped,
     * since its last prerequisite's finish will queue it.
     */
    private void flushCurrentTask() {
        if (!hasPendingTasks.get()) {
            if (currentTask != null) {
                pendingTasks.add(currentTask);
            }
        }
    }

    /**
     * Example: addTask(A), addTask(B).dependsOn(A), start() queues and dispatches A and leaves B
     * out; when A finishes, B's pre tasks empty and B is dispatched. Only one task goes out here
     * even if several are ready; the rest go out one per later finish.
     */
    public void start() {
        flushCurrentTask();
        readyTasks.addAll(pendingTasks);
        pendingTasks.clear();
        currentTask = null;

        dispatchNextReady();
    }

    private void dispatchNextReady() {
        if (readyTasks.isEmpty()) {
            return;
        }

        ChainTask task = readyTasks.poll();

        if (task != null) {
            if (task.runOnUiThread()) {
                TaskExecutor.getInstance().runOnMainThread(task);
            } else {
                TaskExecutor.getInstance().execute(task);
            }
        }
    }



    /**
     * 启动器启动并分发任务
     */
    public void startAndDispatch() {
        // Same steps as start.
        flushCurrentTask();

        readyTasks.addAll(pendingTasks);
        pendingTasks.clear();
        currentTask = null;

        dispatchNextReady();
    }

    /**
     * Returns null for an empty name or for a task that has already finished, since finished tasks
     * are removed from the map.
     */
    public ChainTask getTask(String taskName) {
        if (TextUtils.isEmpty(taskName) || !taskMap.containsKey(taskName)) {
            return null;
        }

        return taskMap.get(taskName);
    }

    /**
     * 移除监听
     */
    public void removeListener(TaskExecuteListener listener) {
        if (listener == null || !listeners.contains(listener)) {
            return;
        }

        listeners.remove(listener);
    }

    @Override
    public void onTaskFinished(ChainTask finishedTask) {
        LogHelper.e(TAG, "onTaskFinished task=" + finishedTask.getTaskName());
        if (!listeners.isEmpty()) {
            for (TaskExecuteListener listener : listeners) {
                listener.onTaskFinished(finishedTask);
            }
        }

        // Removed before dependants are released, so dependsOn no longer links to it. A later task
        // with the same name keeps its entry.
        if (taskMap.containsKey(finishedTask.getTaskName())) {
            taskMap.remove(finishedTask.getTaskName(), finishedTask);
        }

        if (finishedTask.hasNext()) {
            // Still filled here because this callback runs from notifyFinished, before the
            // finished task's recycle clears it.
            ArrayList<ChainTask> afterTasks = finishedTask.getAfterTasks();
            // Sorted in place on the finished task's own list, which sets the order dependants
            // enter the ready queue.
            TaskSorter.sort(afterTasks);

            for (ChainTask task: afterTasks) {
                markPreTaskDone(finishedTask, task);
            }
        }
        // Dispatches one ready task per finish, whether or not this finish released any.
        dispatchNextReady();
    }

    /**
     * Serialised on the manager so two prerequisites finishing on different threads cannot both
     * see the list empty and queue the task twice. An empty list on entry means nothing is left to
     * wait for, and the task is not queued again.
     */
    public synchronized void markPreTaskDone(final ChainTask preTask, ChainTask task) {
        if (task.getPreTasks().isEmpty()) {
            return;
        }

        task.getPreTasks().remove(preTask);

        if (task.getPreTasks().isEmpty()) {
            readyTasks.offer(task);
        }
    }

    /**
     * 清空监听、任务表和就绪队列
     */
    protected void reset() {
        // pendingTasks and currentTask are left as they are.
        listeners.clear();
        taskMap.clear();
        readyTasks.clear();
    }

    public void addListener(TaskExecuteListener listener) {
        listeners.add(listener);
    }
}
