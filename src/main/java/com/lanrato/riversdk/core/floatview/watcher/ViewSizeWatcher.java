/*
 * Adds itself as the view's layout-change listener in start and removes itself in dispose, turning
 * each layout pass into a size check for the listener.
 */
package com.lanrato.riversdk.core.floatview.watcher;

import android.view.View;

/**
 * Tells its listener when the watched view's size changes, from start() until dispose().
 */
public class ViewSizeWatcher implements View.OnLayoutChangeListener {

    private final View mView;
    private ViewSizeListener mListener;

    public ViewSizeWatcher(View view) {
        this.mView = view;
    }

    public void setListener(ViewSizeListener listener) {
        this.mListener = listener;
    }

    public void start() {
        mView.addOnLayoutChangeListener(this);
    }

    public void dispose() {
        mView.removeOnLayoutChangeListener(this);
        // With the listener null, any later onLayoutChange call does nothing.
        mListener = null;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int w = right - left;
        int h = bottom - top;
        // Compares sizes, not positions. A move from left 0, right 100 to left 10, right 110 keeps
        // w at 100, so no call is made.
        if (mListener != null && (w != oldRight - oldLeft || h != oldBottom - oldTop)) {
            mListener.onViewSizeChanged(v, w, h);
        }
    }
}
