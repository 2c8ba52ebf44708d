/*
 * A BaseDialog that shows the progress layout. Because of setCancelable(false), neither a back
 * press nor an outside touch closes it, so the caller must dismiss it.
 */
package com.lanrato.riversdk.core.view;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.utils.ResourceUtils;

/**
 * A horizontal progress bar that the user cannot dismiss.
 */
public class ProgressDialog extends BaseDialog {

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getContext(), "r1_sdk_progress_dialog"));
    }
}
