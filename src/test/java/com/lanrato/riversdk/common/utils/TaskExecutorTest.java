/*
 * Checks two scheduling rules of the TaskExecutor singleton. A task handed to runOnMainThread from
 * a pool thread runs on the main looper. A pool task that blocks for good does not stop later
 * tasks from running. Latches connect the pool threads with the test thread, and each wait is
 * limited to five seconds.
 */
package com.lanrato.riversdk.common.utils;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    @Test
    public void mainThreadTaskRunsOnTheMainLooper() throws Exception {
        final AtomicReference<Looper> ranOn = new AtomicReference<>();
        // Counted down once the main-thread task has been posted, so the test knows when it can
        // drain the main looper.
        final CountDownLatch posted = new CountDownLatch(1);
        // Posted from a background task, as LineLoginClient does.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ranOn.set(Looper.myLooper());
                    }
                });
                posted.countDown();
            }
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // Robolectric's main looper runs posted work only when it is idled, so without this step
        // the posted Runnable never runs and ranOn stays null.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Looper.getMainLooper(), ranOn.get());
    }

    @Test
    public void aBlockedTaskDoesNotHoldUpTheNext() throws Exception {
        // WebOperationTrackManager keeps one pool thread busy for good.
        final CountDownLatch never = new CountDownLatch(1);
        final CountDownLatch second = new CountDownLatch(1);
        Runnable blocker = new Runnable() {
            @Override
            public void run() {
                try {
                    // Nothing counts this latch down, so the task holds its pool thread until it
                    // is interrupted.
                    never.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        };
        TaskExecutor.getInstance().execute(blocker);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                second.countDown();
            }
        });
        // Passes only if the second task gets a thread to run on while the blocker still holds
        // one.
        assertTrue(second.await(5, TimeUnit.SECONDS));
        // Asks the executor to cancel the blocker, which would otherwise wait on its latch for the
        // rest of the run.
        TaskExecutor.getInstance().cancel(blocker);
    }
}
