/*
 * Builds a modal prompt from a layout resource looked up by name, with a text or custom-view body
 * and up to two buttons. The constructor inflates and binds the views, then callers chain
 * setContent and setClickListener, each returning the dialog, before showing it. Button clicks are
 * logged through RiverDataMonitor, dismiss the dialog and then report onConfirm or onCancel to the
 * stored ClickCallback; a back press that closes the dialog reports onCancel as well.
 */
package com.lanrato.riversdk.core.resupply.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.ClickCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.BaseDialog;

public class ResupplyDialog extends BaseDialog implements View.OnClickListener {
    public static final String TAG = "ResupplyDialog";
    private FrameLayout contentContainer;
    private TextView contentText;
    private TextView confirmButton;
    private TextView cancelButton;
    private View horizontalSplit;
    /**
     * Kept so the int overloads can resolve string resources through its application context.
     */
    private Activity activity;
    private View verticalSplit;

    private LinearLayout buttonLayout;

    /**
     * Shared by setClickListener, onClick and onBackPressed; while it is null, clicks only dismiss
     * the dialog.
     */
    private ClickCallback clickCallback;

    public ResupplyDialog(Activity act) {
        super(act);
        this.activity = act;
        initView(activity);
    }


    private void initView(Activity act) {
        LogHelper.e(TAG, "initView");
        // Outside touches do not dismiss by default; setCanceled(true) can reverse this.
        setCanceledOnTouchOutside(false);

        // The layout and every view id below are resolved by name at runtime, so these resource
        // names must match the layout file.
        View viewContainer = LayoutInflater.from(act).inflate(
                ResourceUtils.getLayoutId(act, "r1_sdk_resupply_dialog"),
                null);

        setContentView(viewContainer);

        contentContainer = (FrameLayout) viewContainer.findViewById(ResourceUtils.getResourceId(act,"fl_content"));
        contentText = (TextView) viewContainer
                .findViewById(ResourceUtils.getResourceId(act, "tv_content"));

        confirmButton = (TextView) viewContainer.findViewById(ResourceUtils.getResourceId(act,"tv_confirm"));
        cancelButton = (TextView) viewContainer.findViewById(ResourceUtils.getResourceId(act,"tv_cancel"));
        buttonLayout = (LinearLayout) viewContainer.findViewById(ResourceUtils.getResourceId(act,"ll_btn"));

        verticalSplit = viewContainer.findViewById(ResourceUtils.getResourceId(act, "vertical_split"));
        horizontalSplit = viewContainer.findViewById(ResourceUtils.getResourceId(act, "horizontal_split"));

        // Both buttons share this listener; onClick tells them apart by view identity.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * 设置是否能点击外部区域取消窗口
     *
     * @param cancelable true能取消，false不能取消
     */
    public ResupplyDialog setCanceled(boolean cancelable) {
        // setCancelable also governs the back key, so false here blocks both outside touches and
        // back dismissal.
        LogHelper.e(TAG, "setCanceled flag=" + cancelable);
        setCanceledOnTouchOutside(cancelable);
        setCancelable(cancelable);
        return this;
    }

    public ResupplyDialog setContent(String content) {
        LogHelper.e(TAG, "setContent content=" + content);
        // Empty content returns early and leaves any earlier body in place.
        if (StringUtils.isEmpty(content)) {
            return this;
        }

        // Both views are shown again, which restores the text after setContent(View) had hidden
        // it; any custom view already added stays in the container.
        if (null != contentContainer) {
            contentContainer.setVisibility(View.VISIBLE);
        }

        if (null != contentText) {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
        }
        return this;
    }

    public ResupplyDialog setContent(int contentResId) {
        LogHelper.d(TAG, "setContent resId = " + contentResId);
        String message = null;
        // If the lookup throws, message stays null and is handed on, so the string overload's
        // empty check decides the outcome.
        try {
            message = activity.getApplicationContext().getString(contentResId);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogHelper.w(TAG, "setContent error = " + ex.getMessage());
        }
        return setContent(message);
    }

    public ResupplyDialog setContent(View view) {
        // Needs both body views bound; each call appends another child, so repeated calls stack
        // views rather than replace them.
        if (null != view && contentText != null && contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            contentContainer.addView(view);
        }
        return this;
    }



    public ResupplyDialog setClickListener(String confirmButtonText, String cancelButtonText, ClickCallback callback) {
        // Replaces any earlier callback, even when both texts are empty.
        this.clickCallback = callback;

        boolean hasConfirmBtn = false;
        if (StringUtils.isNotEmpty(confirmButtonText)) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setText(confirmButtonText);
            hasConfirmBtn = true;
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        boolean hasCancelBtn = false;
        if (StringUtils.isNotEmpty(cancelButtonText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelButtonText);
            hasCancelBtn = true;
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // For example, confirm text OK with an empty cancel text gives hasConfirmBtn true and
        // hasCancelBtn false, so the button row shows without the vertical divider.
        updateButtonVisibility(hasConfirmBtn, hasCancelBtn);

        return this;
    }


    public ResupplyDialog setClickListener(int confirmTextResId, int cancelTextResId, ClickCallback callback) {
        LogHelper.d(TAG, "setClickListener confirmTextResId = " + confirmTextResId);
        LogHelper.d(TAG, "setClickListener cancelTextResId = " + cancelTextResId);
        String confirmText = null;
        // -1 marks a button to hide: its text stays null, as it also does when the lookup throws.
        if (confirmTextResId != -1) {
            try {
                confirmText = activity.getApplicationContext().getString(confirmTextResId);
            } catch (Exception ex) {
                ex.printStackTrace();
                LogHelper.w(TAG, "setClickListener confirmTextResId error = " + ex.getMessage());
            }
        }
        String cancelText = null;
        if (cancelTextResId != -1) {
            try {
                cancelText = activity.getApplicationContext().getString(cancelTextResId);
            } catch (Exception ex) {
                ex.printStackTrace();
                LogHelper.w(TAG, "setClickListener cancelTextResId error = " + ex.getMessage());
            }
        }
        return setClickListener(confirmText, cancelText, callback);
    }

    private void updateButtonVisibility(boolean hasConfirmButton, boolean hasCancelButton) {
        // If either divider is missing from the layout, the button row's visibility is left
        // unchanged too.
        if (horizontalSplit == null || verticalSplit == null) {
            return;
        }

        // The row and its top divider appear when at least one button does; the vertical divider
        // appears only when both buttons sit side by side.
        if (hasConfirmButton || hasCancelButton) {
            horizontalSplit.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            horizontalSplit.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        }
        if (hasConfirmButton && hasCancelButton) {
            verticalSplit.setVisibility(View.VISIBLE);
        } else {
            verticalSplit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked, including clicks on views other than the two buttons, which
        // otherwise do nothing.
        RiverDataMonitor.getInstance().trackViewClick(this, v);
        if (v.equals(confirmButton)) {
            // Dismissing before the callback means the dialog is already closed when onConfirm
            // runs.
            dismiss();
            if (clickCallback != null) {
                clickCallback.onConfirm();
            }
        } else if (v.equals(cancelButton)) {
            dismiss();
            if (clickCallback != null) {
                clickCallback.onCancel();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onCancel fires only when back closed the dialog; setCanceled(false) keeps it open.
        if (clickCallback != null && !isShowing()) {
            clickCallback.onCancel();
        }
    }
}
