package com.lanrato.riversdk.net.okhttp.plus.listener;

import com.lanrato.riversdk.net.okhttp.plus.callback.BaseCallback;

/**
 * Callback of a request that also gets the download progress of the response.
 */
public abstract class RequestCallback extends BaseCallback implements ProgressListener {
}
