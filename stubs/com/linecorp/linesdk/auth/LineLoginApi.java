/*
 * Stand-in for the LINE SDK's LineLoginApi. The login screen's answer names the LINE account the
 * person signed in with under AccountManager.KEY_ACCOUNT_NAME; no account means cancelled. The
 * token is made from that account.
 */
package com.linecorp.linesdk.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginApi {

    public static final String ACTION_LOGIN = "com.linecorp.linesdk.auth.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(ACTION_LOGIN).putExtra("channelId", channelId).putExtra("params", params.toString());
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String account = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (account == null || account.isEmpty()) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, null, new LineApiError(-1, "cancelled"));
        }
        LineCredential credential = new LineCredential(new LineAccessToken("line-token." + account));
        return new LineLoginResult(LineApiResponseCode.SUCCESS, credential, null);
    }
}
