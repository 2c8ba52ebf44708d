/*
 * Groups several tasks into one task framed by two internal anchors: a start anchor that precedes
 * the entry tasks and a finish anchor that follows each added task left without a dependant.
 * Running the project runs only the start anchor, whose execute reports the project start. The
 * project relays the finish of that anchor and of the inner tasks to its own listeners, which have
 * to schedule the released tasks; a TaskChainManager the project was added to does this. When the
 * finish anchor runs, the project reports its finish and notifies its listeners, and dependency
 * edges on the project are redirected to the matching anchor.
 */
package com.lanrato.riversdk.core.task;

import com.lanrato.riversdk.common.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class ProjectTask extends ChainTask implements ProjectListener
{
    private static final String DEFAULT_NAME = "RiverProject";
    private static final String TAG = "Project";

    /**
     * Both anchors are set only by ProjectBuilder.reset; on a ProjectTask made with the public
     * constructor they stay null and the delegating overrides below cannot be used.
     */
    private AnchorTask startAnchor;
    private AnchorTask finishAnchor;
    /**
     * Receive start, finish and every relayed task finish; cleared by recycle when the project
     * finishes.
     */
    private List<ProjectListener> projectListeners = new ArrayList<>();

    public ProjectTask() {
        super(DEFAULT_NAME);
    }

    /**
     * Bypasses ChainTask.run; state, monitor and the finish notice come from the anchors through
     * onProjectStart and onProjectFinish.
     */
    @Override
    public void run() {
        // The anchor's run happens synchronously on the caller's thread and applies the background
        // thread priority to it.
        if (startAnchor != null) {
            startAnchor.run();
        }
    }

    @Override
    public void onProjectStart() {
        LogHelper.i(TAG, getTaskName() + " onPorjectExecuteStart");

        if (monitor != null) {
            monitor.onTaskStart(getTaskName());
        }

        switchState(TaskState.STATE_STARTED);

        if (!projectListeners.isEmpty()) {
            for (ProjectListener listener : projectListeners) {
                listener.onProjectStart();
            }
        }
    }

    @Override
    public void onProjectFinish() {
        LogHelper.i(TAG, getTaskName() + " onPorjectExecuteFinished");
        if (monitor != null) {
            monitor.onTaskFinish(getTaskName());
        }

        switchState(TaskState.STATE_FINISHED);

        if (!projectListeners.isEmpty()) {
            for (ProjectListener listener : projectListeners) {
                listener.onProjectFinish();
            }
        }

        // notifyFinished comes before recycle so listeners such as TaskChainManager still reach
        // the finish anchor's after tasks through getAfterTasks; recycle clears only the project's
        // own lists and project listeners, never the anchors' lists.
        notifyFinished();

        recycle();
    }

    @Override
    public void onTaskFinished(ChainTask finishedTask) {
        LogHelper.i(TAG, getTaskName() + "-" + finishedTask.getTaskName() + " onTaskFinished");
        if (!projectListeners.isEmpty()) {
            for (ProjectListener listener : projectListeners) {
                listener.onTaskFinished(finishedTask);
            }
        }

        if (!taskExecuteListeners.isEmpty()) {
            for (TaskExecuteListener listener : taskExecuteListeners) {
                listener.onTaskFinished(finishedTask);
            }
        }
    }

    @Override
    protected void recycle() {
        super.recycle();
        projectListeners.clear();
    }

    /**
     * Private, reached only through ProjectBuilder.registerProjectExecuteListener.
     */
    private void addProjectListener(ProjectListener listener) {
        projectListeners.add(listener);
    }

    private void setStartAnchor(AnchorTask startAnchor) {
        this.startAnchor = startAnchor;
    }


    private void setFinishAnchor(AnchorTask finishAnchor) {
        this.finishAnchor = finishAnchor;
    }

    /**
     * Edges leaving the project start from the finish anchor, so dependants wait for all inner
     * tasks that point at it.
     */
    @Override
    protected void addAfterTask(ChainTask afterTask) {
        finishAnchor.addAfterTask(afterTask);
    }

    @Override
    protected void addAfterTask(ChainTask... afterTasks) {
        finishAnchor.addAfterTask(afterTasks);
    }

    /**
     * Called when another task adds this project as an after task; that task is recorded on the
     * start anchor instead.
     */
    @Override
    protected void addPreTask(ChainTask preTask) {
        startAnchor.addPreTask(preTask);
    }

    @Override
    public void execute() {

    }

    /**
     * Reports the finish anchor's list, so a scheduler releasing dependants after the project
     * finishes finds them.
     */
    @Override
    public ArrayList<ChainTask> getAfterTasks() {
        return finishAnchor.getAfterTasks();
    }

    @Override
    public ArrayList<ChainTask> getPreTasks() {
        return startAnchor.getPreTasks();
    }

    @Override
    public boolean hasNext() {
        return finishAnchor.hasNext();
    }

    @Override
    protected void removeAfterTask(ChainTask afterTask) {
        finishAnchor.removeAfterTask(afterTask);
    }

    @Override
    protected void removePreTask(ChainTask preTask) {
        startAnchor.removePreTask(preTask);
    }

    /**
     * Apart from telling the project it starts or finishes, an anchor does no work. It registers
     * the project as its finish listener so the project hears its completion.
     */
    private static final class AnchorTask extends ChainTask {
        private static final String TAG = "AnchorTask";

        private boolean isStartAnchor;
        private ProjectListener listener;
        public AnchorTask(String taskName,
                          boolean isStartAnchor,
                          ProjectListener listener) {
            super(taskName);
            this.isStartAnchor = isStartAnchor;
            this.listener = listener;
            registerTaskExecuteListener(listener);
        }

        @Override
        public void execute() {
            if (listener != null) {
                if (isStartAnchor) {
                    listener.onProjectStart();
                } else {
                    listener.onProjectFinish();
                }
            }
        }
    }

    /**
     * Links tasks in call order: addTask appends a task before the finish anchor, and dependsOn
     * gives the most recently added task its prerequisites. A task with no prerequisite is hung
     * off the start anchor when the next task is added or on build. Example: addTask(A),
     * addTask(B).dependsOn(A), build() gives start, A, B, finish, with A's direct link to finish
     * removed.
     */
    public static final class ProjectBuilder {

        private ProjectTask project;
        private AnchorTask startTask;
        private AnchorTask finishTask;
        private ChainTask lastTask;

        private TaskMonitor monitor;

        /**
         * True when the last added task got a prerequisite, so it must not also hang off the start
         * anchor.
         */
        private boolean dependsOnLinked;

        public ProjectBuilder() {
            reset();
        }

        private void reset() {
            project = new ProjectTask();
            startTask = new AnchorTask("StartTask", true, project);
            finishTask = new AnchorTask("FinishTask", false, project);
            project.setStartAnchor(startTask);
            project.setFinishAnchor(finishTask);
            // A fresh monitor per project, shared by the tasks added to it; the anchors do not
            // receive it.
            monitor = new TaskMonitor();
            dependsOnLinked = false;
            lastTask = null;
        }

        public ProjectBuilder addTask(ChainTask nextTask) {
            linkStartTask();

            // Each task first points at the finish anchor; dependsOn removes that link once the
            // task gains a dependant.
            nextTask.addAfterTask(finishTask);
            nextTask.registerTaskExecuteListener(project);

            nextTask.setMonitor(monitor);
            dependsOnLinked = false;
            lastTask = nextTask;
            return this;
        }

        public ProjectBuilder dependsOn(ChainTask preTask) {
            if (lastTask != null) {
                preTask.addAfterTask(lastTask);
                // preTask now has a dependant, so the finish anchor only needs to wait for
                // lastTask; if preTask was never added it has no finish link and the removal does
                // nothing.
                preTask.removeAfterTask(finishTask);
                dependsOnLinked = true;
            }
            return this;
        }

        public ProjectBuilder dependsOn(ChainTask... preTasks) {
            if (lastTask == null || preTasks == null || preTasks.length <= 0) {
                return this;
            }

            for (ChainTask task : preTasks) {
                if (task == null) {
                    continue;
                }

                task.addAfterTask(lastTask);
                task.removeAfterTask(finishTask);

                dependsOnLinked = true;
            }
            return this;
        }

        public ProjectBuilder dependsOn(ProjectTask preProject) {
            if (lastTask != null && preProject != null) {
                // Goes through the project's addAfterTask override, so lastTask waits on that
                // project's finish anchor.
                preProject.addAfterTask(lastTask);
                dependsOnLinked = true;
            }

            return this;
        }

        private void linkStartTask() {

            if (!dependsOnLinked && lastTask != null) {
                startTask.addAfterTask(lastTask);
            }
        }

        /**
         * With no task added, the start anchor is linked straight to the finish anchor, so an
         * empty project still starts and finishes. The builder then resets, so later calls build a
         * new project and do not touch the returned one.
         */
        public ProjectTask build() {
            if (lastTask == null) {
                lastTask = finishTask;
            }

            linkStartTask();

            ProjectTask result = project;
            reset();
            return result;
        }

        public ProjectBuilder registerProjectExecuteListener(ProjectListener listener) {
            project.addProjectListener(listener);

            return this;
        }

        public ProjectBuilder setProjectName(String name) {
            project.setTaskName(name);
            return this;
        }
    }
}
