/*
 * Builds the sign-in screen from a layout resource, finds each child by resource name, and routes
 * clicks through one onClick that delegates to LoginPresenter. The fields are prefilled from the
 * last saved login, and picking from the drop-down list of saved accounts fills both fields. Every
 * login path shares one ResultCallback from screenLoginCallback: the account button, the Google
 * button, and the guest and platform buttons added at runtime. GlobalRegisterView uses the same
 * callback. Activity results are forwarded to LoginManager.
 */
package com.lanrato.riversdk.global.login.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.login.model.AccountInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.global.login.accountlist.AccountListAdapter;
import com.lanrato.riversdk.global.login.flow.GlobalBaseLoginManager;
import com.lanrato.riversdk.global.login.flow.LoginManager;
import com.lanrato.riversdk.global.login.presenter.LoginPresenter;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;
import com.lanrato.riversdk.global.util.PlatformSupportHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * The sign-in page: account and password with the saved accounts, links to register, password
 * help, terms and privacy, and the guest and platform login buttons.
 */
public class GlobalLoginView extends IView {

    public static final String TAG = "GlobalLoginView";

    private final LoginPresenter presenter;
    private VerifyEditText vetAccount;
    private VerifyEditText vetPassword;
    private ListView lvAccounts;
    private View btnLogin;
    private View tvRegister;
    private View tvForgetPwd;
    private View tvTerms;
    private View tvPrivacy;
    private View ivAccountList;
    private View btnGoogle;
    private final ResultCallback<Map<String, String>> loginCallback;

    public static GlobalLoginView newInstance(Activity activity, LoginPresenter presenter) {
        return new GlobalLoginView(activity, presenter);
    }

    private GlobalLoginView(Activity activity, LoginPresenter presenter) {
        super(activity);
        this.presenter = presenter;
        // This must be set before addLoginButtons runs, because each added button takes the
        // callback in its constructor.
        this.loginCallback = screenLoginCallback(activity, presenter);
        // Layout and view ids are resolved by resource name at runtime through ResourceUtils, so
        // the names used here must match the layout file.
        inflate(activity, ResourceUtils.getLayoutId(activity, "g1_sdk_login_view_layout"), this);
        vetAccount = (VerifyEditText) findView("vet_account");
        vetPassword = (VerifyEditText) findView("vet_password");
        lvAccounts = (ListView) findView("lv_account_list");
        btnLogin = findView("btn_login");
        tvRegister = findView("tv_register");
        tvForgetPwd = findView("tv_forget_pwd");
        tvTerms = findView("tv_terms");
        tvPrivacy = findView("tv_privacy");
        ivAccountList = findView("iv_account_list");
        btnGoogle = findView("btn_google_login");
        // All seven views share this view as their listener; onClick tells them apart by identity.
        for (View v : new View[]{btnLogin, tvRegister, tvForgetPwd, tvTerms, tvPrivacy, ivAccountList, btnGoogle}) {
            v.setOnClickListener(this);
        }
        addLoginButtons((LinearLayout) findView("ll_authorized_login"));
        initAccounts();
        setTag(TAG);
    }

    private View findView(String idName) {
        return findViewById(ResourceUtils.getResourceId(getContext(), idName));
    }

    /**
     * Guest and Facebook buttons are always added. LINE and then Naver are added only when
     * PlatformSupportHelper reports that type as supported.
     */
    private void addLoginButtons(LinearLayout container) {
        container.addView(new GuestAuthorizedLoginBtn(mActivity, presenter, loginCallback));
        container.addView(new FbAuthorizedLoginBtn(mActivity, presenter, loginCallback));
        if (PlatformSupportHelper.isLoginTypeSupported(mActivity, UserType.LINE_TYPE)) {
            container.addView(new LineAuthorizedLoginBtn(mActivity, presenter, loginCallback));
        }
        if (PlatformSupportHelper.isLoginTypeSupported(mActivity, UserType.NAVER_TYPE)) {
            container.addView(new NaverAuthorizedLoginBtn(mActivity, presenter, loginCallback));
        }
    }

    /**
     * The last account fills the fields; the saved ones are listed under the account field.
     */
    private void initAccounts() {
        fill(GlobalLoginDao.getInstance().getSavedUsername(mActivity), GlobalLoginDao.getInstance().getSavedPassword(mActivity));
        // The same list object goes to the adapter and to the item listener, so a clicked position
        // indexes it directly.
        final ArrayList<AccountInfo> accounts = GlobalLoginDao.getInstance().getAccountList(mActivity);
        lvAccounts.setAdapter(new AccountListAdapter(mActivity, accounts, new AccountListAdapter.AccountActionListener() {
            @Override
            public void delete(AccountInfo accountInfo) {
                // Deletes the saved account from storage by its account name.
                GlobalLoginDao.getInstance().removeAccount(mActivity, accountInfo.getAccount());
            }

            @Override
            public void empty() {
                // When the adapter reports no accounts left, both the list and its toggle icon are
                // hidden.
                lvAccounts.setVisibility(View.GONE);
                ivAccountList.setVisibility(View.GONE);
            }
        }));
        lvAccounts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AccountInfo info = accounts.get(position);
                fill(info.getAccount(), info.getPassword());
                lvAccounts.setVisibility(View.GONE);
            }
        });
        // The toggle icon shows only when at least one account is saved; the list itself keeps the
        // visibility set in the layout.
        ivAccountList.setVisibility(accounts.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void fill(String account, String password) {
        inputOf(vetAccount).setText(account);
        inputOf(vetPassword).setText(password);
    }

    private EditText inputOf(VerifyEditText field) {
        // The text widget sits inside each VerifyEditText under the id et_input_text; fill writes
        // to it directly.
        return (EditText) field.findViewById(ResourceUtils.getResourceId(getContext(), "et_input_text"));
    }

    /**
     * A login from the login screen goes to the game's LOGIN callback, then the welcome banner
     * closes the screen; a failure shows the server's message and the screen stays.
     */
    static ResultCallback<Map<String, String>> screenLoginCallback(final Activity activity, final LoginPresenter presenter) {
        return new ResultCallback<Map<String, String>>() {
            @Override
            public void onSuccess(int code, Map<String, String> userInfo) {
                // The game's LOGIN callback is fetched, notified and then removed from
                // SDKCallbackInstance. notifyLoginSuccess skips a null callback.
                SDKCallback callback = (SDKCallback) SDKCallbackInstance.getInstance().getCallback(SDKCallbackInstance.SDKCallbackType.LOGIN);
                LoginManager.getInstance().notifyLoginSuccess(userInfo, callback);
                SDKCallbackInstance.getInstance().removeCallback(SDKCallbackInstance.SDKCallbackType.LOGIN);
                presenter.closeLoginView(activity);
                // NEED_COMPLETE equal to "1" opens the complete-info page after the screen has
                // been closed.
                if ("1".equals(userInfo.get("NEED_COMPLETE"))) {
                    GlobalBaseLoginManager.showCompleteInfoView(activity);
                }
            }

            // Failures and errors are both shown as a toast with the message, and the screen stays
            // open for another try.
            @Override
            public void onFailure(int code, String msg) {
                presenter.showToast(activity, msg);
            }

            @Override
            public void onError(int code, String msg) {
                presenter.showToast(activity, msg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Every click is tracked first, including clicks that match no branch.
        RiverDataMonitor.getInstance().trackViewClick(this, v);
        if (v == btnLogin) {
            // No checks are done here; the raw field texts go to the presenter.
            presenter.loginWithAccount(mActivity, vetAccount.getText(), vetPassword.getText(), loginCallback);
        } else if (v == tvRegister) {
            presenter.showRegisterView();
        } else if (v == tvForgetPwd) {
            presenter.openHelpPage(mActivity);
        } else if (v == tvTerms) {
            presenter.openUserAgreement(mActivity);
        } else if (v == tvPrivacy) {
            presenter.openPrivacyPolicy(mActivity);
        } else if (v == ivAccountList) {
            // Shows or hides the saved-account list.
            lvAccounts.setVisibility(lvAccounts.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (v == btnGoogle) {
            presenter.loginWithGoogle(mActivity, loginCallback);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LoginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
