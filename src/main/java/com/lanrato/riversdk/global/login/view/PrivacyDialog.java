/*
 * Shows a non-cancelable consent dialog for the terms and privacy policy. Construction tracks the
 * show event, inflates the layout by resource name, wires four clickable views to one onClick
 * handler and fills in the agreements text. Accept and close each dismiss the dialog and then
 * report onConfirm or onCancel to the ConfirmCallback. The terms and privacy views open the
 * service or privacy URL in the web view and leave the dialog showing.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ConfirmCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.BaseDialog;
import com.lanrato.riversdk.global.util.EnvironmentUtils;
import com.lanrato.riversdk.global.webview.util.GlobalWebParamsWrapper;
import com.lanrato.riversdk.global.webview.util.GlobalWebViewLauncher;

public class PrivacyDialog  extends BaseDialog implements View.OnClickListener{

    public static final String TAG = PrivacyDialog.class.getSimpleName();

    private ImageView closeButton;
    private ConfirmCallback callback;
    private Activity activity;
    private TextView agreementsText;
    private TextView termsButton;
    private TextView privacyButton;
    private TextView acceptButton;
    private boolean agreed = false;

    public PrivacyDialog(Activity activity, ConfirmCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;

        initView();

        // Outside touches and the back key cannot close it, so within this class the dialog closes
        // only through the accept and close views.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    private void initView() {
        // The show event is tracked each time a dialog is built, before any view exists.
        RiverDataMonitor.getInstance().trackShowPrivacy();

        View contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId(getContext(),"g1_sdk_privacy_layout"), null);

        closeButton = contentView.findViewById(ResourceUtils.getResourceId(getContext(),"iv_close_btn"));
        agreementsText = contentView.findViewById(ResourceUtils.getResourceId(getContext(),"tv_agreements_tips"));
        acceptButton = contentView.findViewById(ResourceUtils.getResourceId(getContext(),"btn_accept"));
        termsButton = contentView.findViewById(ResourceUtils.getResourceId(getContext(),"btn_terms"));
        privacyButton = contentView.findViewById(ResourceUtils.getResourceId(getContext(),"btn_privacy"));

        // All four views share this dialog as their listener, and onClick tells them apart by
        // comparing the clicked view with each field.
        closeButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);

        setContentView(contentView);

        String brandName = ResourceUtils.getString(getContext(),"g1_sdk_brand");
        // The brand name is passed as a format argument to the tips string. For Vietnam the same
        // string is read again without arguments, replacing the formatted text.
        String privacyContent = ResourceUtils.getString(getContext(),"g1_sdk_agreements_tips", brandName );

        if (EnvironmentUtils.isVietnam()) {
            privacyContent = ResourceUtils.getString(getContext(),"g1_sdk_agreements_tips");
        }

        agreementsText.setText(privacyContent);
    }
    @Override
    public void onClick(View v) {
        RiverDataMonitor.getInstance().trackViewClick(this, v);
        // Accept dismisses first and then confirms. The terms and privacy branches keep the dialog
        // open, so the user comes back to it after viewing the page.
        if (v.equals(acceptButton)) {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        } else if (v.equals(closeButton)) {
            agreed = false;
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        } else if (v.equals(termsButton)) {

            GlobalWebViewLauncher.openUrl(activity, GlobalWebParamsWrapper.getServiceUrl());
        }
        else if (v.equals(privacyButton)) {

            GlobalWebViewLauncher.openUrl(activity, GlobalWebParamsWrapper.getPrivacyUrl());
        }
    }

}
