/*
 * Shows a caller's message in the message layout, with tv_ok dismissing the dialog; AlertView uses
 * the same layout.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;

/**
 * A message with one button that closes it.
 */
public class MessageDialog extends BaseDialog {

    /**
     * Final and set only in the constructor, so the text cannot change after construction; showing
     * another message needs a new dialog.
     */
    private final String message;

    public MessageDialog(Activity activity, String message) {
        super(activity);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "r1_sdk_message_dialog"));
        ((TextView) findViewById(ResourceUtils.getResourceId(getContext(), "tv_message"))).setText(message);
        findViewById(ResourceUtils.getResourceId(getContext(), "tv_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
