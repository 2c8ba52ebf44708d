/*
 * Presenter behind the login content view. It validates form input, shows localized errors in a
 * MessageDialog, and forwards each login or registration to the LoginManager singleton. Account
 * login passes credentials in a DataBundle, and the other login types pass null. Screen changes go
 * back to the owning GlobalLoginContentView by view tag, and web pages open through
 * GlobalWebViewLauncher.
 */
package com.lanrato.riversdk.global.login.presenter;

import android.app.Activity;
import android.view.View;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.login.activity.SDKLoginActivity;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.view.MessageDialog;
import com.lanrato.riversdk.global.util.EnvironmentUtils;
import com.lanrato.riversdk.global.login.flow.LoginManager;
import com.lanrato.riversdk.global.login.view.GlobalLoginContentView;
import com.lanrato.riversdk.global.login.view.WelcomeDialog;
import com.lanrato.riversdk.global.webview.util.GlobalWebViewLauncher;
import com.lanrato.riversdk.global.webview.util.GlobalWebParamsWrapper;

import java.util.Map;

public class LoginPresenter {
    /**
     * May be null; each navigation method checks it and does nothing when it is missing.
     */
    private GlobalLoginContentView loginView;

    public LoginPresenter(GlobalLoginContentView loginView) {
        this.loginView = loginView;
    }

    public void showRegisterView() {
        if (loginView!=null){
            // The tag must match a child's tag in the content view, or showView ignores the
            // request without any message.
            loginView.showView("GlobalRegisterView");
        }
    }

    public void showLoginView() {
        if (loginView!=null){
            loginView.showView("GlobalLoginView");
        }
    }

    public void goBack(){
        if (loginView!=null){
            loginView.onBackPressed();
        }
    }

    /**
     * Checks run in order and stop at the first failure, so an empty username reports only the
     * account message even if the password is also empty. The bundle keys match the ones
     * GlobalLoginManager reads.
     */
    public void loginWithAccount(Activity activity, String username, String password, final ResultCallback<Map<String, String>> callback) {
        if (StringUtils.isEmpty(username)){
            showErrorToast(activity,"g1_sdk_enter_account_text");
            return;
        }
        if (StringUtils.isEmpty(password)){
            showErrorToast(activity,"g1_sdk_enter_pwd_text");
            return;
        }
        DataBundle dataBundle = new DataBundle();
        dataBundle.putStringData("LOGIN_USERNAME",username);
        dataBundle.putStringData("LOGIN_PWD",password);

        LoginManager.getInstance().login(activity, UserType.NORMAL_TYPE, dataBundle, callback);
    }

    public void openUserAgreement(Activity activity) {
        // useAlternateUrls chooses between two service URLs; the privacy page switches the same
        // way, while the help page has one URL with no switch.
        String url  = EnvironmentUtils.useAlternateUrls() ? GlobalWebParamsWrapper.getVnServiceUrl() : GlobalWebParamsWrapper.getServiceUrl();
        GlobalWebViewLauncher.openUrl(activity, url);
    }

    public void openPrivacyPolicy(Activity activity){
        String url  = EnvironmentUtils.useAlternateUrls() ? GlobalWebParamsWrapper.getVnPrivacyUrl() : GlobalWebParamsWrapper.getPrivacyUrl();
        GlobalWebViewLauncher.openUrl(activity, url);
    }

    public void openHelpPage(Activity activity){
        GlobalWebViewLauncher.openUrl(activity, GlobalWebParamsWrapper.getFindPasswordUrl());
    }

    /**
     * Checks the username first, then that both password fields are filled, then that they are
     * equal via StringUtils.isEqual. Each failure shows one message and skips the request, and the
     * confirmation value is not forwarded.
     */
    public void registerWithAccount(Activity activity, String username, String password, String confirmPwd, ResultCallback<Map<String, String>> callback) {
        if (StringUtils.isEmpty(username)){
            showErrorToast(activity,"g1_sdk_enter_account_text");
            return;
        }
        if (StringUtils.isEmpty(password)||StringUtils.isEmpty(confirmPwd)){
            showErrorToast(activity,"g1_sdk_enter_pwd_text");
            return;
        }
        if (!StringUtils.isEqual(password,confirmPwd)){
            showErrorToast(activity,"g1_sdk_password_not_match");
            return;
        }
        LoginManager.getInstance().register(activity,username,password,callback);
    }

    public void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Hides the activity's content root instead of finishing right away, then shows the welcome
     * dialog. The activity is finished in onFinished, and only if it is an SDKLoginActivity; any
     * other host stays open with its content hidden.
     */
    public void closeLoginView(final Activity activity) {
        if (activity == null){
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        View rootView = decorView.findViewById(android.R.id.content);
        rootView.setVisibility(View.GONE);
        LoginManager.getInstance().showWelcomeDialog(activity, new WelcomeDialog.DismissListener() {
            @Override
            public void onFinished() {
                if (activity instanceof SDKLoginActivity){
                    closeActivity(activity);
                }
            }
        });
    }

    /**
     * Looks the message up by resource name. Any exception from the lookup or the dialog is
     * printed and swallowed, so a bad name simply shows nothing.
     */
    public void showErrorToast(Activity activity,String resName){
        try {
            String msg = ResourceUtils.getString(activity, resName);
            MessageDialog dialog = new MessageDialog(activity, msg);
            dialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showToast(Activity activity,String msg){
        try {
            MessageDialog dialog = new MessageDialog(activity, msg);
            dialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Anonymous and third-party logins pass no DataBundle, so the user type alone selects the
     * flow.
     */
    public void loginAnonymously(Activity activity, ResultCallback<Map<String, String>> callback) {
        LoginManager.getInstance().login(activity, UserType.ANYNOMOUS_TYPE, null,callback);
    }

    public void loginWithFacebook(Activity activity, ResultCallback<Map<String, String>> callback) {
        LoginManager.getInstance().login(activity, UserType.FACEBOOK_TYPE, null,callback);
    }

    public void loginWithLine(Activity activity, ResultCallback<Map<String, String>> callback) {
        LoginManager.getInstance().login(activity, UserType.LINE_TYPE, null,callback);
    }

    public void loginWithNaver(Activity activity, ResultCallback<Map<String, String>> callback) {
        LoginManager.getInstance().login(activity, UserType.NAVER_TYPE, null,callback);
    }

    public void loginWithGoogle(Activity activity, ResultCallback<Map<String, String>> callback) {
        LoginManager.getInstance().login(activity, UserType.GOOGLE_TYPE, null,callback);
    }
}
