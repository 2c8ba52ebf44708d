/*
 * A two-button dialog whose texts come from a Params object filled by the nested Builder. The
 * constructor inflates the layout in initViews, then bindData copies in only the values that were
 * set, so the layout's own text stays otherwise. The cancel button and the back key dismiss the
 * dialog and call onCancel on the optional ClickCallback; the confirm button dismisses it and
 * calls onConfirm.
 */
package com.lanrato.riversdk.core.login.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.ClickCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.BaseDialog;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private Context mContext;

    private Params params;

    private TextView contentView;
    private TextView cancelButton;
    private TextView confirmButton;

    public UpdateDialog(Context context, Params params) {
        super(context);
        // Outside touches are disabled so that closing goes through the buttons or the back key,
        // each of which notifies the callback.
        setCanceledOnTouchOutside(false);
        this.params = params;
        this.mContext = context;

        // bindData writes into the views that initViews looks up, so this order is required.
        initViews();
        bindData();
    }

    @Override
    public void onClick(View v) {
        // The click is reported before the dialog is dismissed and the callback runs.
        RiverDataMonitor.getInstance().trackViewClick(this, v);
        if(v.equals(cancelButton)){
            dismiss();
            if(params.callback != null)
                params.callback.onCancel();
        }else if(v.equals(confirmButton)){
            dismiss();
            if(params.callback != null)
                params.callback.onConfirm();
        }
    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the dialog, and the callback then gets onCancel just as for
        // the cancel button.
        super.onBackPressed();
        if(params.callback != null)
            params.callback.onCancel();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(mContext).inflate(
                ResourceUtils.getLayoutId(mContext, "r1_sdk_user_update_dialog"), null);
        setContentView(contentView);

        this.contentView = contentView.findViewById(ResourceUtils.getResourceId(mContext, "tv_content"));
        this.cancelButton = contentView.findViewById(ResourceUtils.getResourceId(mContext, "tv_cancel"));
        this.confirmButton = contentView.findViewById(ResourceUtils.getResourceId(mContext, "tv_confirm"));

        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }


    private void bindData() {
        if (StringUtils.isNotEmpty(params.content)) {
            this.contentView.setText(params.content);
        }
        // -1 is the Params default and keeps the text size set in the layout.
        if (params.textSize != -1) {
            this.contentView.setTextSize(params.textSize);
        }
        if (StringUtils.isNotEmpty(params.cancelText)) {
            this.cancelButton.setText(params.cancelText);
        }

        if (StringUtils.isNotEmpty(params.confirmText)) {
            this.confirmButton.setText(params.confirmText);
        }
    }

    public final static class Builder {
        /**
         * Every dialog built by this Builder gets this same Params instance. A callback changed
         * after build is therefore also used by dialogs already built, while text values were
         * copied into their views at construction.
         */
        private Params params;

        public Builder() {
            params = new Params();
        }

        public UpdateDialog build(Context context) {
            return new UpdateDialog(context, params);
        }

        public UpdateDialog.Builder setCancelText(String text) {
            params.cancelText = text;
            return this;
        }

        public UpdateDialog.Builder setComfirmText(String text) {
            params.confirmText = text;
            return this;
        }

        public UpdateDialog.Builder setContent(String content) {
            params.content = content;
            return this;
        }

        public UpdateDialog.Builder setContentSize(int size) {
            params.textSize = size;
            return this;
        }

        /**
         * 按钮点击事件回调
         */
        public UpdateDialog.Builder setOnBtnClickListener(ClickCallback callback) {
            params.callback = callback;
            return this;
        }
    }

    /**
     * 与 Dialog 相关的参数的集合
     */
    public static class Params {
        public String content;
        public String cancelText;
        public String confirmText;
        public int textSize = -1;
        public ClickCallback callback;
    }

}
