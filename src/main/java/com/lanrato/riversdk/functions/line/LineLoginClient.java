/*
 * Runs LINE login through the LINE SDK. init builds an API client for a channel id. login first
 * checks on a background thread whether a stored token is still valid, and only if it is not does
 * it launch the LINE login activity. The caller's callback is kept in loginCallback so that a
 * result arriving through onActivityResult can be delivered later, while the token-verify path
 * answers through the callback passed in directly. Both success paths return the access token
 * string in a Bundle under ACCESS_TOKEN_KEY, and init must run before login or logout because both
 * use apiClient.
 */
package com.lanrato.riversdk.functions.line;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.functions.line.callback.LineCallback;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.util.Arrays;

/**
 * LINE 로그인 SDK 처리 클래스
 */
public class LineLoginClient {

    public static final int LOGIN_REQUEST_CODE = 1;
    /**
     * -1 and 0 are the values of Activity.RESULT_OK and Activity.RESULT_CANCELED; onActivityResult
     * compares against Activity.RESULT_OK directly.
     */
    public static final int RESULT_OK_CODE = -1;
    public static final int RESULT_NONE = 0;

    public static final String ACCESS_TOKEN_KEY = "accessToken";

    /**
     * Used to start the login activity; it has the same value as LOGIN_REQUEST_CODE (both 1),
     * which is what lets onActivityResult recognise the returning result.
     */
    private static final int REQUEST_CODE = 1;

    public static final String LOG_TAG = LineLoginClient.class.getSimpleName();
    private LineApiClient apiClient;
    private LineCallback<Bundle> loginCallback;
    private String channelId;

    public void init(Context context, String channelID) {
        this.channelId = channelID;
        LineApiClientBuilder apiClientBuilder = new LineApiClientBuilder(context, channelId);
        apiClient = apiClientBuilder.build();
    }

    public void login(final Activity activity, final LineCallback<Bundle> callback) {
        // Saved before any work so that onActivityResult can still reach the caller if the login
        // screen has to be shown.
        loginCallback = callback;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // verifyToken runs on the TaskExecutor worker, not on the caller's thread, and its
                // response is then handed to handleVerifyResult.
                LineApiResponse verifyResult = apiClient.verifyToken();
                handleVerifyResult(activity, verifyResult, callback);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 로그인 요청 코드와 일치하는지 확인
        if (resultCode == Activity.RESULT_OK && requestCode == LOGIN_REQUEST_CODE && loginCallback != null) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            LineApiResponseCode responseCode = result.getResponseCode();

            if (responseCode == LineApiResponseCode.SUCCESS) {
                LogHelper.d(LOG_TAG, result.toString());
                // Same Bundle shape as the verify path in handleVerifyResult, so callers cannot
                // tell which path produced the token.
                String accessToken = result.getLineCredential().getAccessToken().getTokenString();
                Bundle bundle = new Bundle();
                bundle.putString(ACCESS_TOKEN_KEY, accessToken);
                LogHelper.d(LOG_TAG, "lineLogin success.");
                loginCallback.onSuccess(bundle);
            } else if (responseCode == LineApiResponseCode.CANCEL) {
                LogHelper.d(LOG_TAG, "lineLogin cancel.");
                loginCallback.onCancel();
            } else {
                LineApiError errorData = result.getErrorData();
                LogHelper.d(LOG_TAG, "lineLogin failed. result=" + result.toString());
                // The failure code reported here is the HTTP response code from LINE's error data,
                // not a code defined by this SDK.
                loginCallback.onFailed(errorData.getHttpResponseCode(), errorData.getMessage());
            }
        }
    }


    /**
     * Switches to the main thread because it may start an activity. For example, a still-valid
     * stored session returns its token at once, while an invalid one opens the LINE login screen
     * asking only for the PROFILE scope. That second result then arrives through onActivityResult
     * and loginCallback, not through this callback.
     */
    private void handleVerifyResult(final Activity activity, final LineApiResponse response, final LineCallback<Bundle> callback) {
        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    LineCredential lineCredential = (LineCredential) response.getResponseData();
                    String accessToken = lineCredential.getAccessToken().getTokenString();
                    LogHelper.d(LOG_TAG, "lineLogin success.");
                    Bundle bundle = new Bundle();
                    bundle.putString(ACCESS_TOKEN_KEY, accessToken);
                    callback.onSuccess(bundle);
                } else {
                    LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build();
                    Intent intent = LineLoginApi.getLoginIntent(activity, channelId, params);
                    activity.startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    private void handleLogoutResult(final Activity activity, final LineApiResponse response, final LineCallback<Bundle> callback) {
        TaskExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (response.isSuccess()) {
                    LogHelper.d(LOG_TAG, "Line Api Logout Success: ");
                    callback.onSuccess(new Bundle());
                } else {
                    LogHelper.e(LOG_TAG, "Line Api Logout Failed: " + response.getErrorData().toString());
                    callback.onFailed(0, response.getErrorData().toString());
                }
            }
        });
    }

    public void logout(Activity activity) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Logout runs on the worker thread and its response is discarded, so no caller
                // learns the outcome.
                apiClient.logout();
            }
        });
    }
}
