/*
 * Shows three caller texts in one dialog. setText stores the title, message and tip, and onCreate
 * copies them into tv_title, tv_message and tv_tip when the dialog is built, along with an OK
 * button that dismisses it.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;

/**
 * Error tip after an SDK result: a title, the result's message and the explaining text.
 */
public class ErrorTipView extends BaseDialog {

    private String title;
    private String msg;
    private String tipText;

    public ErrorTipView(Activity activity) {
        super(activity);
    }

    /**
     * Call this before the dialog is first shown, because onCreate reads the fields only when it
     * builds the views, so a later call does not change a dialog already built. It returns this so
     * that calls can chain into show().
     */
    public ErrorTipView setText(String title, String msg, String tipText) {
        this.title = title;
        this.msg = msg;
        this.tipText = tipText;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "r1_sdk_error_tip_view"));
        ((TextView) findViewById(ResourceUtils.getResourceId(getContext(), "tv_title"))).setText(title);
        ((TextView) findViewById(ResourceUtils.getResourceId(getContext(), "tv_message"))).setText(msg);
        ((TextView) findViewById(ResourceUtils.getResourceId(getContext(), "tv_tip"))).setText(tipText);
        findViewById(ResourceUtils.getResourceId(getContext(), "tv_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
