/*
 * Receives the watched view's new width and height from ViewSizeWatcher.
 */
package com.lanrato.riversdk.core.floatview.watcher;

import android.view.View;

public interface ViewSizeListener {

    void onViewSizeChanged(View view, int w, int h);
}
