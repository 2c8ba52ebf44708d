/*
 * Stand-in for the Twitter Kit's TwitterAuthClient. The authorize screen's answer names the
 * Twitter account under AccountManager.KEY_ACCOUNT_NAME; RESULT_CANCELED means the person
 * cancelled. The token is made from that account.
 */
package com.twitter.sdk.android.core.identity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public static final String ACTION_AUTHORIZE = "com.twitter.sdk.android.AUTHORIZE";
    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> callback;

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        this.callback = callback;
        activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Callback<TwitterSession> cb = callback;
        if (requestCode != REQUEST_CODE || cb == null) {
            return;
        }
        callback = null;
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (resultCode == Activity.RESULT_CANCELED || account == null || account.isEmpty()) {
            cb.failure(new TwitterException("Authorize failed."));
            return;
        }
        TwitterAuthToken token = new TwitterAuthToken("tw-token." + account, "tw-secret." + account);
        cb.success(new Result<>(new TwitterSession(token, account)));
    }
}
