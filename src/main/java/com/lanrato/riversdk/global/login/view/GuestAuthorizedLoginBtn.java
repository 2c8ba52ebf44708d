/*
 * Supplies the guest variant of the authorized-login button. The base class receives the context,
 * presenter and callback. This subclass answers with UserType.ANYNOMOUS_TYPE, with an icon and a
 * name id looked up by resource name through ResourceUtils, and hands a login request to the
 * presenter's loginAnonymously.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.global.login.presenter.LoginPresenter;

import java.util.Map;

/**
 * guest授权登录按钮
 *
 */
public class GuestAuthorizedLoginBtn extends BaseAuthorizedLoginButton {

    public GuestAuthorizedLoginBtn(Context context, LoginPresenter loginPresenter, ResultCallback<Map<String, String>> callback) {
        super(context,  loginPresenter, callback);
    }

    @Override
    public UserType getLoginType() {
        return UserType.ANYNOMOUS_TYPE;
    }

    @Override
    public int getAuthorizedAppIconResId() {
        return ResourceUtils.getDrawableId(mContext, "g1_sdk_guest_login_iv");
    }

    @Override
    public int getAuthorizedAppNameId() {
        return ResourceUtils.getStringId(mContext, "g1_sdk_guest");
    }
    @Override
    public void login(Activity activity, ResultCallback<Map<String, String>> callback)  {
        // With a null presenter the request is dropped silently, and the callback passed in is
        // never invoked.
        if (mPresenter != null) {
            mPresenter.loginAnonymously(activity,callback);
        }
    }
}
