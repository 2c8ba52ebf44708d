/*
 * Drives Google Sign-In from Play services on behalf of a host activity. It reports outcomes as a
 * result code with code/msg or authCode/idToken extras, then finishes the host. initGoogleApi must
 * run first: it checks Play services and builds a GoogleApiClient whose options ask for a server
 * auth code, an ID token, the profile scope and email. The host forwards onStart and onStop to
 * connect and disconnect the client. login and logout act only on a connected client. login
 * launches the sign-in intent under REQUEST_SIGN_IN, and onActivityResult routes that code to
 * handleActivityResultByLogin. logout reports through an asynchronous callback.
 */
package com.lanrato.riversdk.functions.googleplay.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleLoginApi {

    public static final String TAG = "GoogleLoginApi";
    public static final int REQUEST_RESOLVE_ERROR = 55332;
    /**
     * Request code for the sign-in intent; onActivityResult ignores every other code.
     */
    public static final int REQUEST_SIGN_IN = 9003;

    /**
     * Result codes passed to the host's setResult. FAIL covers sign-in, sign-out and connection
     * failures. SUCCESS carries tokens or the sign-out status. ERROR means Play services, the
     * result intent or the sign-in result was missing, or a sign-out status was null.
     */
    public static final int RESULT_FAIL = 30002;
    public static final int RESULT_SUCCESS = 30003;
    public static final int RESULT_ERROR = 30004;

    private GoogleApiClient googleApiClient;

    /**
     * Set when the sign-in intent is launched and cleared when its result arrives, so login calls
     * in between start nothing.
     */
    private boolean signInInProgress = false;

    private AtomicBoolean resolveStatus;


    public boolean isGooglePlayServicesAvailable(FragmentActivity activity) {
        int result =
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);

        return result == ConnectionResult.SUCCESS;
    }

    public void initGoogleApi(FragmentActivity activity, String serverClientId, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                              GoogleApiClient.OnConnectionFailedListener connectionFailedListener) {
        // Without Play services no client is built, so googleApiClient stays null and the
        // lifecycle, login and logout methods do nothing.
        if (!isGooglePlayServicesAvailable(activity)) {
            activity.setResult(RESULT_ERROR);
            activity.finish();
            return;
        }

        LogHelper.d(TAG, "initGoogleApi serverClientId = " + serverClientId);

        // 获取GOOGLE默认登录的SignInOptions;
        GoogleSignInOptions signInOptions = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(serverClientId)
                .requestIdToken(serverClientId)
                .requestScopes(new Scope(Scopes.PROFILE))
                .requestEmail()
                .build();

        // The given callbacks receive connect, suspend and failure events; GoogleActivity passes
        // itself for both.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(connectionCallbacks)
                .addOnConnectionFailedListener(connectionFailedListener)
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions).build();

    }

    public void login(FragmentActivity activity) {
        if (!signInInProgress) {
            // If the client is not connected yet, the call is dropped and signInInProgress stays
            // false, so a later call can try again.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                signInInProgress = true;
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                activity.startActivityForResult(signInIntent, REQUEST_SIGN_IN);
            }
        }
    }

    public void logout(final FragmentActivity activity) {
        LogHelper.d(TAG, "logout");
        // 判断是否已连接; 再执行
        if (googleApiClient != null && googleApiClient.isConnected()) {
            // The callback runs later and handleSignOutResult then finishes the host; with no
            // connected client nothing is reported and the host stays open.
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                    new ResultCallback<Status>() { // signOut
                        @Override
                        public void onResult(Status status) {
                            handleSignOutResult(activity, status);
                        }

                    });
        }
    }

    /**
     * Success and failure both put the status code, as a string, under "code" and a message under
     * "msg". The message falls back to the standard text for the code when the status has none. A
     * null status gives RESULT_ERROR with no extras.
     */
    private void handleSignOutResult(FragmentActivity activity, Status status) {
        if (status != null) {
            if (status.isSuccess()) {
                int exitCode = status.getStatusCode(); // 退出的成功码；
                String exitMsg;
                if (TextUtils.isEmpty(status.getStatusMessage())) {
                    exitMsg = CommonStatusCodes.getStatusCodeString(status
                            .getStatusCode());
                } else {
                    exitMsg = status.getStatusMessage();
                }

                Intent resultData = new Intent();
                resultData.putExtra("code",
                        String.valueOf(exitCode));
                resultData.putExtra("msg", exitMsg);
                activity.setResult(RESULT_SUCCESS, resultData);
            } else { // 退出失败；
                Intent resultData = new Intent();
                int exitCode = status.getStatusCode();
                resultData.putExtra("code",
                        String.valueOf(exitCode));
                resultData.putExtra(
                        "msg",
                        TextUtils.isEmpty(status.getStatusMessage()) ? CommonStatusCodes
                                .getStatusCodeString(exitCode) : status
                                .getStatusMessage());
                activity.setResult(RESULT_FAIL, resultData);
            }
        } else {
            activity.setResult(RESULT_ERROR);
        }
        activity.finish();
    }

    public void onStart() {
        // Skips connect while a connection is up or pending, so repeated onStart calls do not
        // start a second attempt.
        if (googleApiClient != null && (!googleApiClient.isConnected()) && (!googleApiClient.isConnecting())) {
            googleApiClient.connect();
        }
    }

    public void onStop() {
        if (googleApiClient != null && (googleApiClient.isConnected() || googleApiClient.isConnecting())) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Disconnects first, then drops the client, so later lifecycle, login and logout calls do
     * nothing.
     */
    public void onDestroy() {
        onStop();
        googleApiClient = null;
    }

    private void handleActivityResultByLogin(FragmentActivity activity, int requestCode, int resultCode,
                   Intent data) {
        // Cleared before any check, so a missing or failed result still lets a new sign-in start.
        signInInProgress = false;
        if (data == null) {
            LogHelper.w(TAG, "handleActivityResultByLogin intent data is null!");
            activity.setResult(RESULT_ERROR);
            activity.finish();
            return;
        }

        GoogleSignInResult googleSignInResult = Auth.GoogleSignInApi
                .getSignInResultFromIntent(data);
        if (googleSignInResult == null) {
            LogHelper.w(TAG, "handleActivityResultByLogin GoogleSignInResult is null!");
            activity.setResult(RESULT_ERROR);
            activity.finish();
            return;
        }
        LogHelper.i(TAG, "handleActivityResultByLogin GoogleSignInResult isSuccess = " + googleSignInResult.isSuccess() +
                "status = " + googleSignInResult.getStatus().toString() + " signInAccount = " + googleSignInResult.getSignInAccount());
        if (googleSignInResult.isSuccess()) {
            handleAuthSuccess(activity, googleSignInResult);
        } else {
            handleAuthFail(activity, googleSignInResult.getStatus());
        }

    }

    /**
     * Returns the server auth code and the ID token as extras; the log lines record only whether
     * each one is empty.
     */
    private void handleAuthSuccess(Activity activity,
                   GoogleSignInResult googleSignInResult) {
        GoogleSignInAccount signInAccount = googleSignInResult
                .getSignInAccount();

        String authCode = signInAccount.getServerAuthCode(); // 本质就是AUTH_CODE.
        String idToken = signInAccount.getIdToken();
        LogHelper.d(TAG, "onActivityResult authCode:" + (TextUtils.isEmpty(authCode) ? "empty" : "received"));
        LogHelper.d(TAG, "onActivityResult idToken:" + (TextUtils.isEmpty(idToken) ? "empty" : "received"));
        Intent resultData = new Intent();
        resultData.putExtra("authCode", authCode);
        resultData.putExtra("idToken", idToken);
        activity.setResult(RESULT_SUCCESS, resultData); // 登录成功；
        activity.finish();
    }

    private void handleAuthFail(Activity activity, Status status) {
        Intent resultData = new Intent();
        // With no status, a fixed code is used and the message starts empty, so the standard text
        // for that code is looked up instead.
        int errorCode = status == null ? 80002 : status.getStatusCode();
        resultData.putExtra("code", String.valueOf(errorCode));
        String msg = status == null ? "" : status.getStatusMessage();
        if (TextUtils.isEmpty(msg)) {
            msg = CommonStatusCodes.getStatusCodeString(errorCode);
        }

        LogHelper.i(TAG, "handleAuthFail msg = " + msg);
        LogHelper.i(TAG, "status getResolution:" + status.getResolution()
                + " getStatusCode=" + status.getStatusCode() + " getStatus=" + status.getStatus() + " msg = " + status.getStatusMessage());
        // When the standard lookup has no text for the code, the message contains "unknown status
        // code" and is replaced by the localized string resource.
        resultData.putExtra("msg",
                msg.contains("unknown status code") ? ResourceUtils
                        .getString(activity, "r1_gp_login_fail") : msg);

        activity.setResult(RESULT_FAIL, resultData); // 登录失败；
        activity.finish();
    }

    public void onConnectionFailed(FragmentActivity activity, int errorCode, ConnectionResult result) {
        LogHelper.d(TAG, "onConnectionFailed result:" + (result == null ? "" : result.toString()));
        if (result == null) {
            // A null result, as sent on suspension, maps a lost network to one fixed code and any
            // other cause to another; no msg extra is set.
            int code = errorCode == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST ? 10001 : 80006;
            Intent resultData = new Intent();
            resultData.putExtra("code", String.valueOf(code));
            activity.setResult(RESULT_FAIL, resultData);
            activity.finish();
        } else {
            handleConnectionFailed(activity, result);
        }
    }

    /**
     * Hands the result's error message and error code to the caller, with the code as a string.
     */
    private void handleConnectionFailed(Activity activity, ConnectionResult connectionResult) {
        Intent resultData = new Intent();
        resultData.putExtra("msg",
                connectionResult.getErrorMessage());
        resultData.putExtra("code",
                String.valueOf(connectionResult.getErrorCode()));
        activity.setResult(RESULT_FAIL, resultData);
        activity.finish();
    }

    /**
     * Other request codes are ignored here, leaving the host open.
     */
    public void onActivityResult(FragmentActivity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN_IN) {
            handleActivityResultByLogin(activity, requestCode, resultCode, data);
        }
    }
}
