package com.lanrato.riversdk.core.share.callback;

/**
 * Outcome of a share for award: code 1 success, -1 cancelled by the user, any other code a failure.
 */
public interface ShareCallback {

    void onFinished(int code, String msg);
}
