/*
 * Builds the registration page from a layout resource and sends its three field values to
 * LoginPresenter.registerWithAccount. It uses the shared screen callback, so a successful
 * registration notifies the game and closes the screen as a sign-in does. The back icon returns
 * through the presenter.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.view.View;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.global.login.presenter.LoginPresenter;

import java.util.Map;

/**
 * The registration page: account, password and its confirmation; a new account is logged in at
 * once, as from the sign-in page.
 */
public class GlobalRegisterView extends IView {

    public static final String TAG = "GlobalRegisterView";

    private final LoginPresenter presenter;
    private final ResultCallback<Map<String, String>> loginCallback;
    private VerifyEditText vetAccount;
    private VerifyEditText vetPassword;
    private VerifyEditText vetConfirm;
    private View btnRegister;
    private View ivBack;

    public static GlobalRegisterView newInstance(Activity activity, LoginPresenter presenter) {
        return new GlobalRegisterView(activity, presenter);
    }

    private GlobalRegisterView(Activity activity, LoginPresenter presenter) {
        super(activity);
        this.presenter = presenter;
        // Same callback as the sign-in page, so success and failure reach the game and the user in
        // the same way.
        this.loginCallback = GlobalLoginView.screenLoginCallback(activity, presenter);
        inflate(activity, ResourceUtils.getLayoutId(activity, "g1_sdk_register_view_layout"), this);
        vetAccount = (VerifyEditText) findView("vet_reg_account");
        vetPassword = (VerifyEditText) findView("vet_reg_password");
        vetConfirm = (VerifyEditText) findView("vet_reg_confirm");
        btnRegister = findView("btn_register");
        ivBack = findView("iv_back");
        btnRegister.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        setTag(TAG);
    }

    private View findView(String idName) {
        return findViewById(ResourceUtils.getResourceId(getContext(), idName));
    }

    @Override
    public void onClick(View v) {
        // Clicks are tracked before dispatch, the back icon included.
        RiverDataMonitor.getInstance().trackViewClick(this, v);
        if (v == btnRegister) {
            // The confirmation is not compared with the password here; all three texts go to the
            // presenter as typed.
            presenter.registerWithAccount(mActivity, vetAccount.getText(), vetPassword.getText(), vetConfirm.getText(), loginCallback);
        } else if (v == ivBack) {
            presenter.goBack();
        }
    }
}
