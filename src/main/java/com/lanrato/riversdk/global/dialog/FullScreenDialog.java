/*
 * Shows a transparent dialog that cannot be cancelled and whose only content is a blank clickable
 * view stretched over the whole window, so any tap lands on that view. Each tap is first recorded
 * by RiverDataMonitor and then passed, with the dialog itself, to the optional TouchListener.
 */
package com.lanrato.riversdk.global.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

public class FullScreenDialog extends Dialog {

    public interface TouchListener {
        void onTouch(Dialog dialog);
    }

    public FullScreenDialog(Context context, final TouchListener listener) {
        super(context);
        View v = new View(context);
        setContentView(v);
        makeFullScreen();
        // Back presses and outside touches cannot dismiss it, so closing it is left to whoever
        // handles onTouch.
        setCancelable(false);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RiverDataMonitor.getInstance().trackViewClick(this, v);
                // A null listener is allowed; taps are then only tracked and the dialog stays
                // open.
                if (null != listener) {

                    listener.onTouch(FullScreenDialog.this);
                }
            }
        });
    }

    /**
     * 使透明层全屏
     */
    private void makeFullScreen() {
        Window w = getWindow();
        // Zeroing the decor padding lets the MATCH_PARENT size below reach the window edges
        // instead of stopping at the default dialog inset.
        w.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(lp);
        w.getDecorView().setBackgroundColor(Color.TRANSPARENT);
    }
}
