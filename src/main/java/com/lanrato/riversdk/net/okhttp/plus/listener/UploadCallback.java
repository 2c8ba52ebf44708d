package com.lanrato.riversdk.net.okhttp.plus.listener;

import com.lanrato.riversdk.net.okhttp.plus.callback.BaseCallback;

/**
 * Callback of an upload that also gets the upload progress of the request body.
 */
public abstract class UploadCallback extends BaseCallback implements ProgressListener {
}
