/*
 * An immutable snapshot of a transfer, with all fields set once in the constructor. For example,
 * 512 of 2048 bytes is 25%, and no percentage exists when the total is -1.
 */
package com.lanrato.riversdk.net.okhttp.plus.model;

/**
 * Transfer progress; totalBytes is -1 when the length is unknown.
 */
public class Progress {
    private final long bytesSoFar;
    private final long totalBytes;
    private final boolean done;

    public Progress(long bytesSoFar, long totalBytes, boolean done) {
        this.bytesSoFar = bytesSoFar;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getBytesSoFar() {
        return bytesSoFar;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isDone() {
        return done;
    }
}
