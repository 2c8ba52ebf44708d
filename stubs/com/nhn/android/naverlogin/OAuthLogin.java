/*
 * Stand-in for the Naver login SDK's OAuthLogin. Its login screen answers through the activity
 * result (handed on with onActivityResult): the Naver account under
 * AccountManager.KEY_ACCOUNT_NAME, or RESULT_CANCELED. The token is made from that account.
 */
package com.nhn.android.naverlogin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OAuthLogin {

    public static final String ACTION_LOGIN = "com.nhn.android.naverlogin.LOGIN";
    public static final int REQUEST_CODE = 3001;

    private static final OAuthLogin INSTANCE = new OAuthLogin();

    private String clientId;
    private String accessToken;
    private OAuthLoginHandler handler;

    public static OAuthLogin getInstance() {
        return INSTANCE;
    }

    /**
     * Only the client id is kept, while the Naver SDK's init also keeps the secret and client
     * name.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
        this.clientId = clientId;
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        this.handler = handler;
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("clientId", clientId), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OAuthLoginHandler h = handler;
        if (requestCode != REQUEST_CODE || h == null) {
            return;
        }
        handler = null;
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        boolean success = resultCode != Activity.RESULT_CANCELED && account != null && !account.isEmpty();
        accessToken = success ? "naver-token." + account : null;
        h.run(success);
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public void logout(Context context) {
        accessToken = null;
    }
}
