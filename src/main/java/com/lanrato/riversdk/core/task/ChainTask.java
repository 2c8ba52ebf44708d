/*
 * Defines a runnable unit of work that keeps dependency edges in both directions: adding an after
 * task also records this task among that task's pre tasks, so each side can see the edge. run
 * applies the thread priority, moves the state through started, running and finished around the
 * subclass's execute, and reports to the monitor. It then calls every registered listener before
 * clearing both dependency lists, so listeners have to read getAfterTasks inside their finish
 * callback, because the lists are empty once run returns.
 */
package com.lanrato.riversdk.core.task;

import android.os.Process;

import com.lanrato.riversdk.common.log.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ChainTask implements Runnable
{

    public static final class TaskState {
        public static final int STATE_STARTED       = 0;
        public static final int STATE_RUNNING       = 1;
        public static final int STATE_FINISHED      = 2;
    }

    public static final class TaskFlag {
        public static final int FLAG_ONE                        = 1;
        public static final int FLAG_TWO                        = FLAG_ONE << 1;
        public static final int FLAG_THREE                      = 3;
        public static final int FLAG_FOUR                       = 4;

    }

    private static final String TAG = "Task";

    /**
     * Set from outside through setMonitor; run skips the start and finish reports while it is
     * null.
     */
    protected TaskMonitor monitor;

    // 当前任务依赖的任务列表
    private volatile ArrayList<ChainTask> preTasks = new ArrayList<>();
    // 当前任务被依赖的任务列表
    private volatile ArrayList<ChainTask> afterTasks = new ArrayList<>();

    // 当前线程的线程优先级
    private int threadPriority = Process.THREAD_PRIORITY_BACKGROUND;
    // 当前任务的优先级
    private int taskPriority = 2;

    // 当前任务是否需要在主线程执行
    private boolean runOnUiThread = false;

    // 当前任务的执行状态
    private AtomicInteger taskState = new AtomicInteger(TaskState.STATE_STARTED);

    /**
     * Called in registration order from notifyFinished; recycle does not clear this list, so
     * listeners stay registered after run.
     */
    protected List<TaskExecuteListener> taskExecuteListeners = new ArrayList<>();

    // 当前任务名称
    private String taskName;

    /**
     * Uses task priority 2 and runs off the main thread.
     */
    public ChainTask(String name) {
        this(name, 2, false);
    }

    public ChainTask(String name, int taskPriority, boolean runOnUiThread)
    {
        this.taskPriority     = taskPriority;
        this.taskName = name;
        this.runOnUiThread = runOnUiThread;
    }

    /**
     * Holds this task's lock while addPreTask takes the other task's lock. Duplicates are not
     * filtered, so adding the same task twice puts it twice in both lists.
     */
    protected synchronized void addAfterTask(ChainTask afterTask) {
        if (afterTask == null) {
            return;
        }

        afterTasks.add(afterTask);
        afterTask.addPreTask(this);
    }

    /**
     * Each element goes through the single-task overload, which ignores null elements.
     */
    protected synchronized void addAfterTask(ChainTask... afterTasks) {
        if (afterTasks == null || afterTasks.length == 0) {
            return;
        }

        for (ChainTask task: afterTasks) {
            addAfterTask(task);
        }
    }

    /**
     * ArrayList.remove drops only the first matching entry, so one call undoes one addAfterTask,
     * including the reverse link on the other task.
     */
    protected synchronized void removeAfterTask(ChainTask afterTask) {
        if (afterTask == null || !afterTasks.contains(afterTask)) {
            return;
        }

        afterTasks.remove(afterTask);
        afterTask.removePreTask(this);
    }

    /**
     * Reached from addAfterTask on the other task, which passes itself, so the value is not null
     * on that path.
     */
    protected synchronized void addPreTask(ChainTask preTask) {
        preTasks.add(preTask);
    }

    protected synchronized void removePreTask(ChainTask preTask) {
        if (preTask == null || !preTasks.contains(preTask)) {
            return;
        }

        preTasks.remove(preTask);
    }

    @Override
    public void run()
    {
        String threadName = Thread.currentThread().getName();
        LogHelper.d(TAG, getTaskName() + " run on thread[" + threadName + "]");
        // Sets the priority of the current worker thread, and it stays after the task ends. The
        // main thread keeps its own priority.
        if (!runOnUiThread) {
            Process.setThreadPriority(threadPriority);
        }

        switchState(TaskState.STATE_STARTED);
        if (monitor != null) {
            monitor.onTaskStart(getTaskName());
        }

        switchState(TaskState.STATE_RUNNING);
        // If execute throws, the state stays RUNNING and the finish report, listeners and recycle
        // are all skipped.
        execute();

        switchState(TaskState.STATE_FINISHED);
        if (monitor != null) {
            monitor.onTaskFinish(getTaskName());
        }
        // Listeners run before recycle so they still see the after tasks; TaskChainManager
        // releases dependants from this callback, and swapping the two calls would leave those
        // dependants waiting with nothing to release them.
        notifyFinished();
        recycle();
    }

    protected void recycle() {
        afterTasks.clear();
        preTasks.clear();
    }

    protected void notifyFinished() {
        if (!taskExecuteListeners.isEmpty()) {
            for (TaskExecuteListener listener : taskExecuteListeners) {
                listener.onTaskFinished(this);
            }
        }
    }

    /**
     * Called once per run, on whatever thread invoked run.
     */
    public abstract void execute();

    /**
     * Returns the live list, not a copy; TaskChainManager sorts it in place.
     */
    public ArrayList<ChainTask> getAfterTasks() {
        return afterTasks;
    }

    /**
     * Live list; TaskChainManager.markPreTaskDone removes entries from it directly.
     */
    public ArrayList<ChainTask> getPreTasks() {
        return preTasks;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskPriority() {
        return taskPriority;
    }

    public int getThreadPriority() {
        return threadPriority;
    }

    /**
     * 判断当前任务是否有后置未执行的依赖任务
     * @return true 有；false 无
     */
    public synchronized boolean hasNext() {
        return afterTasks.size() > 0;
    }

    /**
     * Reads the atomic state, so a thread other than the one running the task sees the finish.
     */
    public boolean isFinished() {
        return taskState.get() == TaskState.STATE_FINISHED;
    }

    public void registerTaskExecuteListener(TaskExecuteListener listener) {
        taskExecuteListeners.add(listener);
    }

    public boolean runOnUiThread() {
        return runOnUiThread;
    }

    public void setMonitor(TaskMonitor monitor) {
        this.monitor = monitor;
    }

    public void setTaskName(String name) {
        this.taskName = name;
    }

    public void setThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }

    /**
     * Plain set with no transition check; ProjectTask drives the state this way from its anchor
     * callbacks.
     */
    protected void switchState(final int nextState) {
        taskState.set(nextState);
    }
}
