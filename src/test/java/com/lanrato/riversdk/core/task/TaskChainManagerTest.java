/*
 * Tests TaskChainManager, the task graph that TaskExecutor shares. A helper makes named ChainTasks
 * that may first wait on a latch, then record their name in a synchronized list and count down a
 * completion latch, so the list shows run order. One test rebuilds the SDK's init graph and holds
 * its root task until a later task has been attached by name, then checks dependency order. The
 * other checks that a task flagged for the UI thread runs on the main looper and leaves the thread
 * priority at default.
 */
package com.lanrato.riversdk.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;

import com.lanrato.riversdk.core.executor.TaskExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskChainManagerTest {

    /**
     * Synchronized because tasks may run on different worker threads and add their names at the
     * same time.
     */
    private final List<String> ran = Collections.synchronizedList(new java.util.ArrayList<String>());

    /**
     * hold may be null for a task that runs at once. A wait that times out after 5 s or is
     * interrupted still records and counts down, so a stuck hold cannot hang the test past its
     * outer wait.
     */
    private ChainTask task(String name, final CountDownLatch hold, final CountDownLatch done) {
        return new ChainTask(name) {
            @Override
            public void execute() {
                try {
                    if (hold != null) {
                        hold.await(5, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException ignored) {
                }
                ran.add(getTaskName());
                done.countDown();
            }
        };
    }

    /** The init chain as GlobalSDKApi.sqSDKInit builds it, then onCreate's task behind "ADPluginInitTask". */
    @Test
    public void initChainRunsInDependencyOrderAndAfterTaskGates() throws Exception {
        CountDownLatch hold = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(7);
        TaskChainManager chain = TaskExecutor.getInstance().getTaskChainManager();
        // The same object on each call, so tasks added here join the chain the SDK itself uses.
        assertTrue(chain == TaskExecutor.getInstance().getTaskChainManager());

        ChainTask context = task("ContextInitTask", hold, done);
        ChainTask facebook = task("FacebookInitTask", null, done);
        ChainTask ad = task("ADPluginInitTask", null, done);
        ChainTask purchase = task("PurchaseInitTask", null, done);
        ChainTask log = task("LogInitTask", null, done);
        ChainTask router = task("RiverRouterInit", null, done);

        chain.addTask(context);
        chain.addTask(facebook).dependsOn(context);
        chain.addTask(log).dependsOn(context);
        chain.addTask(router).dependsOn(context);
        // getTask returns the task already added under that name, so ADPluginInitTask depends on
        // the same object as router.
        ChainTask dependsTask = chain.getTask("RiverRouterInit");
        chain.addTask(ad).dependsOn(new ChainTask[]{context, dependsTask});
        chain.addTask(purchase).dependsOn(facebook);
        chain.start();

        // GlobalSDKApi.onCreate while the init chain is still running
        chain.addTask(task("GlobalSDKOnCreate", null, done)).dependsOnTask("ADPluginInitTask").start();
        // Releasing hold only now keeps ContextInitTask and everything behind it pending while
        // GlobalSDKOnCreate is attached by name, which is the case under test.
        hold.countDown();
        assertTrue(done.await(10, TimeUnit.SECONDS));

        // Seven runs: the six init tasks plus GlobalSDKOnCreate, matching done's count of 7.
        assertEquals(7, ran.size());
        assertEquals("ContextInitTask", ran.get(0));
        assertTrue(ran.indexOf("PurchaseInitTask") > ran.indexOf("FacebookInitTask"));
        assertTrue(ran.indexOf("ADPluginInitTask") > ran.indexOf("RiverRouterInit"));
        assertTrue(ran.indexOf("GlobalSDKOnCreate") > ran.indexOf("ADPluginInitTask"));

        // Once "ADPluginInitTask" has finished, a task behind it (onResume) runs without waiting.
        CountDownLatch resumed = new CountDownLatch(1);
        // A fresh latch for a task added after its dependency has already finished; it must run on
        // its own start, with no further completion to wait for.
        chain.addTask(task("GlobalSDKOnResume", null, resumed)).dependsOnTask("ADPluginInitTask").start();
        assertTrue(resumed.await(5, TimeUnit.SECONDS));
    }

    /** A task made to run on the UI thread leaves the main thread's priority as it was. */
    @Test
    public void uiTaskKeepsTheMainThreadPriority() {
        CountDownLatch done = new CountDownLatch(1);
        // The final true is the UI-thread flag that the test's description refers to.
        new TaskChainManager().addTask(new ChainTask("UiTask", 2, true) {
            @Override
            public void execute() {
                done.countDown();
            }
        }).start();
        // Idling the main looper runs the queued task on this thread before its count is checked,
        // so myTid below reads the priority the task left behind.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, done.getCount());
        assertEquals(Process.THREAD_PRIORITY_DEFAULT, Process.getThreadPriority(Process.myTid()));
    }
}
