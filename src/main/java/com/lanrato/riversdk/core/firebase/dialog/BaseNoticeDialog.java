package com.lanrato.riversdk.core.firebase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A notice dialog with a title, a text, an icon, a commit button and a close icon. The subclass
 * builds the views in initView; a click on either button closes the dialog and tells the listener.
 */
public abstract class BaseNoticeDialog extends Dialog implements View.OnClickListener {

    protected Context context;
    protected TextView titleText;
    protected TextView contentText;
    protected Button commitButton;
    protected ImageView closeButton;
    protected ImageView noticeIcon;
    private DialogListener listener;

    public BaseNoticeDialog(Context context, DialogListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    protected abstract void initView();

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == commitButton) {
            listener.onCommit();
        } else if (v == closeButton) {
            listener.onClose();
        }
    }

    public interface DialogListener {

        void onCommit();

        void onClose();
    }
}
