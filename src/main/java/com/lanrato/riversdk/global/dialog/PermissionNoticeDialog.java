/*
 * Builds a permission notice on top of BaseNoticeDialog. The constructor dims whatever lies behind
 * the window. initView inflates the notice layout by resource name and fills the inherited title,
 * content, commit button, close button and icon fields. Clicks on the close and commit controls go
 * to this object's onClick, which must come from the base class because the class is not abstract
 * and declares none.
 */
package com.lanrato.riversdk.global.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.firebase.dialog.BaseNoticeDialog;

public class PermissionNoticeDialog extends BaseNoticeDialog implements View.OnClickListener{

    public PermissionNoticeDialog(Context context, BaseNoticeDialog.DialogListener listener){
        super(context, listener);

        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A value of 0.4 darkens the screen behind to 40 percent, but only once FLAG_DIM_BEHIND is
        // added below.
        layoutParams.dimAmount = 0.4f;
        window.setAttributes(layoutParams);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void initView(){
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Resources are looked up by name at runtime, so the layout and ids must exist under
        // exactly these names in the host package.
        View contentView = layoutInflater.inflate(ResourceUtils.getLayoutId(context, "g1_sdk_notice_permission_dialog"), null);
        setContentView(contentView);
        contentText = (TextView) contentView.findViewById(ResourceUtils.getResourceId(context, "tv_content"));
        titleText = (TextView) contentView.findViewById(ResourceUtils.getResourceId(context, "tv_title"));
        commitButton = (Button) contentView.findViewById(ResourceUtils.getResourceId(context, "btn_commit"));
        closeButton = (ImageView)contentView.findViewById(ResourceUtils.getResourceId(context, "iv_close_btn"));
        noticeIcon = (ImageView)contentView.findViewById(ResourceUtils.getResourceId(context, "iv_notice_icon"));
        // Both views must be present in the layout, or findViewById yields null and these calls
        // throw.
        closeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }
}
