/*
 * Stand-in for Google Play services' GoogleSignInApi (GMS sign-in). The sign-in screen is the
 * device's account chooser: its answer names the chosen account under
 * AccountManager.KEY_ACCOUNT_NAME; no account means the person cancelled.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignInOptions options = (GoogleSignInOptions) client.getOptions(Auth.GOOGLE_SIGN_IN_API);
        return new Intent(ACTION_SIGN_IN)
                .putExtra("serverClientId", options == null ? null : options.getServerClientId());
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(CommonStatusCodes.SUCCESS, null));
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null || email.isEmpty()) {
            return new GoogleSignInResult(new Status(CommonStatusCodes.CANCELED, null), null);
        }
        return new GoogleSignInResult(new Status(CommonStatusCodes.SUCCESS, null), new GoogleSignInAccount(email));
    }
}
