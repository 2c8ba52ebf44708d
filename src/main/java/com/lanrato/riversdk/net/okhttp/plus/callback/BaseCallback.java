package com.lanrato.riversdk.net.okhttp.plus.callback;

import okhttp3.Callback;

/**
 * okhttp callback told on the calling thread before its call is queued.
 */
public abstract class BaseCallback implements Callback {

    public void onStart() {
    }
}
