/*
 * A dialog with a fixed debug-mode message and an OK button that closes it. It uses the same
 * message layout as MessageDialog, but fills tv_message from a string resource rather than from a
 * caller's text.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;

/**
 * Tells that the SDK runs in debug mode (sandbox tracking, debug logs).
 */
public class AlertView extends BaseDialog {

    public AlertView(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view IDs are resolved by resource name at run time through ResourceUtils.
        setContentView(ResourceUtils.getLayoutId(getContext(), "r1_sdk_message_dialog"));
        ((TextView) findViewById(ResourceUtils.getResourceId(getContext(), "tv_message")))
                .setText(ResourceUtils.getString(getContext(), "r1_sdk_debug_mode_tips"));
        findViewById(ResourceUtils.getResourceId(getContext(), "tv_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
