package com.lanrato.riversdk.core.resupply.manager;

import com.lanrato.riversdk.core.resupply.model.ResupplyTask;

import java.util.LinkedList;

/**
 * Thread-safe queue of pending resupply tasks. getFirst takes the head out, so the replay loops
 * ("executed tasks shrink the queue") run each task once; a task that will retry is put back
 * through requeue and leaves through remove.
 */
public class ResupplyQueue {

    private final LinkedList<ResupplyTask> tasks = new LinkedList<>();

    public synchronized void add(ResupplyTask task) {
        tasks.add(task);
    }

    public synchronized void add(ResupplyTask task, int index) {
        tasks.add(Math.min(index, tasks.size()), task);
    }

    public synchronized int size() {
        return tasks.size();
    }

    public synchronized ResupplyTask getFirst() {
        return tasks.poll();
    }

    public synchronized void clear() {
        tasks.clear();
    }

    public synchronized boolean remove(ResupplyTask task) {
        return tasks.remove(task);
    }

    public synchronized void requeue(ResupplyTask task) {
        if (!tasks.contains(task)) {
            tasks.add(task);
        }
    }
}
