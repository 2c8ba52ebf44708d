/*
 * Shows a non-cancelable confirmation dialog with a cancel button and a confirm button. It
 * inflates its layout by resource name and dims the window behind it. Either button reports
 * onCancel or onConfirm to the ConfirmCallback and then dismisses the dialog.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ConfirmCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.BaseDialog;

public class RefusePrivacyDialog extends BaseDialog implements View.OnClickListener {

    public static final String TAG = RefusePrivacyDialog.class.getSimpleName();

    private Button cancelButton;
    private Button confirmButton;
    private ConfirmCallback callback;

    private Activity activity;

    public RefusePrivacyDialog(Activity activity, ConfirmCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;

        initView();

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The 0.4 dim amount takes effect only together with FLAG_DIM_BEHIND, which is added right
        // after the attributes are written back.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount=0.4f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }

    private void initView() {

        View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(),"g1_sdk_refuse_privacy_layout"), null);

        cancelButton = contentView.findViewById(ResourceUtils.getResourceId(getContext(),"btn_cancel"));
        confirmButton = contentView.findViewById(ResourceUtils.getResourceId(getContext(),"btn_confirm"));

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        setContentView(contentView);

    }

    @Override
    public void onClick(View v) {
        RiverDataMonitor.getInstance().trackViewClick(this, v);
        // Unlike PrivacyDialog, the callback runs before dismiss, so the dialog is still showing
        // while onCancel or onConfirm executes. A click on any other view is tracked but otherwise
        // ignored.
        if (v.equals(cancelButton)) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();

        } else if (v.equals(confirmButton)) {
            if (callback != null) {
                callback.onConfirm();
            }
            dismiss();
        }
    }

}
