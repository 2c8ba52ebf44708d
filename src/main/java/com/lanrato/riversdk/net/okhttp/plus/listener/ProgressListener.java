/*
 * Receives transfer progress as Progress snapshots during an upload or download.
 */
package com.lanrato.riversdk.net.okhttp.plus.listener;

import com.lanrato.riversdk.net.okhttp.plus.model.Progress;

public interface ProgressListener {

    void onProgress(Progress progress);
}
