/*
 * Facebook variant of the authorized login button: it names its icon and label resources and
 * routes clicks to the presenter's Facebook login.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.global.login.presenter.LoginPresenter;

import java.util.Map;

public class FbAuthorizedLoginBtn extends BaseAuthorizedLoginButton{
    public FbAuthorizedLoginBtn(Context context,LoginPresenter presenter,ResultCallback<Map<String,String>> callback) {
        super(context,presenter, callback);
    }

    /**
     * The resources are looked up by name through mContext during the base constructor. This works
     * because the base class sets mContext before it calls these getters.
     */
    @Override
    public int getAuthorizedAppIconResId(){
        return ResourceUtils.getDrawableId(mContext, "g1_sdk_fb_login_iv");
    }

    @Override
    public int getAuthorizedAppNameId(){
        return ResourceUtils.getStringId(mContext, "g1_sdk_fb");
    }

    @Override
    public UserType getLoginType() {
        return UserType.FACEBOOK_TYPE;
    }

    @Override
    public void login(Activity activity,ResultCallback<Map<String, String>> callback) {
        // With a null presenter the click does nothing and the callback is never called.
        if (mPresenter!=null){
            mPresenter.loginWithFacebook(activity,callback);
        }
    }
}
