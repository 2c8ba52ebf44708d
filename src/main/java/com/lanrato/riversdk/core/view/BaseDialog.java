package com.lanrato.riversdk.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.lanrato.riversdk.common.utils.ResourceUtils;

/**
 * Base of the SDK's dialogs: without a theme it uses the SDK dialog style (no title, transparent
 * window).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        this(context, ResourceUtils.getStyleId(context, "r1_sdk_dialog_style"));
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Lets the content fill the dialog window edge to edge (no decor padding, transparent
     * background); the window keeps the size of its content.
     */
    protected void fullScreen() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
