/*
 * Supplies the Naver variant of the authorized-login button. It maps the button to
 * UserType.NAVER_TYPE and to an icon and name resolved by resource name, and routes login to the
 * presenter's loginWithNaver with the caller's activity and callback.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.global.login.presenter.LoginPresenter;

import java.util.Map;

public class NaverAuthorizedLoginBtn extends BaseAuthorizedLoginButton {


    public NaverAuthorizedLoginBtn(Context context, LoginPresenter loginPresenter, ResultCallback<Map<String, String>> callback) {
        super(context, loginPresenter, callback);
    }

    @Override
    public int getAuthorizedAppIconResId() {
        return ResourceUtils.getDrawableId(mContext, "g1_sdk_naver_login_icon");
    }

    @Override
    public int getAuthorizedAppNameId() {
        return ResourceUtils.getStringId(mContext, "g1_sdk_naver");
    }

    @Override
    public UserType getLoginType() {
        return UserType.NAVER_TYPE;
    }
    @Override
    public void login(Activity activity, ResultCallback<Map<String, String>> callback) {
        // A null presenter means no login starts, and the caller's callback never receives a
        // result.
        if (mPresenter != null) {
            mPresenter.loginWithNaver(activity,callback);
        }
    }
}
