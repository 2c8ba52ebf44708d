/*
 * Shows a modal permission dialog over a dimmed background and reports the user's choice through a
 * ClickCallback. The constructor builds the view and wires the three clickable views before it
 * adjusts the window. onClick maps the close icon to onCancel, the commit button to onConfirm and
 * the underlined text to onNeverShow, and it dismisses the dialog before each call.
 */
package com.lanrato.riversdk.global.floatview.view;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ClickCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.BaseDialog;

public class ApplyPermissionDialog extends BaseDialog implements View.OnClickListener{


    private Context context;
    private ClickCallback callback;
    private ImageView closeIcon;
    private Button commitButton;

    private TextView neverShowView;
    /**
     * The callback may be null, and a click then only dismisses the dialog.
     */
    public ApplyPermissionDialog(Context context,ClickCallback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        initView();
        // dimAmount 0.4 darks the content behind to 40%. The dim is applied only because
        // FLAG_DIM_BEHIND is added after it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount =0.4f;
        getWindow().setAttributes(params);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

    }


    private void initView(){
        // The layout and view ids are looked up by resource name at run time, so a renamed
        // resource breaks these lookups rather than the build.
        View contentView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context,"g1_sdk_floatview_apply_permission_dialog"),null);
        setContentView(contentView);
        closeIcon = (ImageView) contentView.findViewById(ResourceUtils.getResourceId(context,"iv_close"));
        commitButton = (Button) contentView.findViewById(ResourceUtils.getResourceId(context,"btn_commit"));

        neverShowView = (TextView) contentView.findViewById(ResourceUtils.getResourceId(context,"tv_never_show"));
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing has to be
        // turned on again afterwards.
        neverShowView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        neverShowView.getPaint().setAntiAlias(true);

        closeIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        neverShowView.setOnClickListener(this);

        // Only the three wired views close the dialog. A touch outside it does nothing.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the monitor before it is matched.
        RiverDataMonitor.getInstance().trackViewClick(this,v);
        if(v.equals(closeIcon)){
            dismiss();
            if(callback != null){
                callback.onCancel();
            }
        }else if(v.equals(commitButton)){
            dismiss();
            if(callback != null){
                callback.onConfirm();
            }
        }else if(v.equals(neverShowView)){
            dismiss();
            if(callback != null){
                callback.onNeverShow();
            }
        }

    }
}
