/*
 * Base for a branded sign-in button. It inflates a shared layout into itself and fills the icon
 * and label from resource IDs that subclasses supply. On click it logs the tap and calls the
 * subclass's login with the stored callback.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.global.login.presenter.LoginPresenter;

import java.util.Map;

public abstract class BaseAuthorizedLoginButton extends RelativeLayout{
    protected RelativeLayout rlLogin;
    protected ImageView ivAppIcon;
    protected TextView tvAppName;
    protected View contentView;
    protected LoginPresenter mPresenter;
    protected ResultCallback<Map<String,String>> mCallback;
    protected Context mContext;

    /**
     * The fields are assigned before initView because initView calls the abstract getters, and
     * those run before any subclass constructor body. Overrides may rely on mContext and
     * mPresenter, but not on fields of their own.
     */
    public BaseAuthorizedLoginButton(Context context, LoginPresenter presenter,ResultCallback<Map<String,String>> callback) {
        super(context);
        mContext = context;
        mPresenter = presenter;
        mCallback = callback;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated layout to the button, so contentView is
        // the button itself.
        contentView = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayoutId(mContext, "g1_sdk_login_button_layout"), this);
        rlLogin = (RelativeLayout) contentView.findViewById(ResourceUtils.getResourceId(mContext,"rl_login"));
        ivAppIcon = (ImageView) contentView.findViewById(ResourceUtils.getResourceId(mContext,"iv_login_app_icon"));
        tvAppName = (TextView) contentView.findViewById(ResourceUtils.getResourceId(mContext,"tv_login_app_name"));

        ivAppIcon.setImageResource(getAuthorizedAppIconResId());
        // The name ID is resolved through the application context rather than the view's own
        // context.
        tvAppName.setText(getContext().getApplicationContext().getString(getAuthorizedAppNameId()));
        rlLogin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RiverDataMonitor.getInstance().trackViewClick(this,v);
                // mContext is cast to Activity, so the button must be created with an Activity
                // context or the click throws ClassCastException.
                login((Activity) mContext,mCallback);
            }
        });
    }

    public abstract UserType getLoginType();

    public abstract int getAuthorizedAppIconResId();

    public abstract int getAuthorizedAppNameId();

    /**
     * 登录操作
     */
    public abstract void login(Activity activity,ResultCallback<Map<String,String>> callback);
}
