/*
 * Runs one Google sign-in or sign-out for its caller, then returns the outcome through setResult.
 * onCreate reads the orientation, server client id and requested operation from the launching
 * Intent, and builds a GoogleLoginApi that registers this activity as its connection callback and
 * failure listener. The lifecycle and onActivityResult calls are forwarded to that helper, so the
 * client connects when the activity starts. Once connected, onConnected picks login or logout from
 * the REQUEST_CODE extra. The helper's result and failure handlers set the result and finish this
 * activity.
 */
package com.lanrato.riversdk.functions.googleplay.login;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final String TAG = GoogleActivity.class.getSimpleName();

    /**
     * Values of the REQUEST_CODE extra; any other value makes onConnected start nothing.
     */
    public static final int REQUEST_GOOGLE_SIGNIN = 80000;
    public static final int REQUEST_GOOGLE_SIGNOUT = 80001;

    /**
     * Intent extra keys set by the caller: REQUEST_CODE selects the operation, SERVER_CLIENT_ID
     * goes into the sign-in options, and SCREEN_ORIENTATION is a small code mapped by
     * setScreenOrientation.
     */
    public static final String REQUEST_CODE = "REQUEST_CODE";
    public static final String SERVER_CLIENT_ID = "SERVER_CLIENT_ID";
    public static final String SCREEN_ORIENTATION = "SCREEN_ORIENTATION";

    private GoogleLoginApi googleLoginApi = null;

    /**
     * Makes onConnected start the operation at most once per activity instance, even if the client
     * reconnects after an onStop/onStart cycle.
     */
    private AtomicBoolean resolveStatus = new AtomicBoolean(false);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogHelper.i(TAG, "onCreate");
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityHelper.initWindow(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra defaults to 1, which has no case of its own and falls to the
        // sensor-landscape default.
        int screenOrientation = intent.getIntExtra(SCREEN_ORIENTATION, 1);
        setScreenOrientation(screenOrientation);

        // 获取所需要的参数
        String serverClientId = getIntent().getStringExtra(SERVER_CLIENT_ID);

        // If Play services are unavailable, initGoogleApi sets RESULT_ERROR and finishes; the
        // client stays null, so the forwarded lifecycle calls do nothing.
        googleLoginApi = new GoogleLoginApi();
        googleLoginApi.initGoogleApi(this, serverClientId, this, this);

    }

    @Override
    protected void onStart() {
        LogHelper.i(TAG, "onStart");
        super.onStart();
        if (null != googleLoginApi) {
            googleLoginApi.onStart();
        }
    }

    @Override
    protected void onStop() {
        LogHelper.i(TAG, "onStop");
        super.onStop();
        if (null != googleLoginApi) {
            googleLoginApi.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        LogHelper.i(TAG, "onDestroy");
        super.onDestroy();
        if (null != googleLoginApi) {
            googleLoginApi.onDestroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogHelper.i(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        if (null != googleLoginApi) {
            googleLoginApi.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // 只执行一次
        if (resolveStatus.compareAndSet(false, true)) {
            if(googleLoginApi == null){
                return;
            }

            // A missing extra means sign-in.
            int requestCode = getIntent().getIntExtra(REQUEST_CODE, REQUEST_GOOGLE_SIGNIN);

            if (requestCode == REQUEST_GOOGLE_SIGNIN) {
                googleLoginApi.login(this);
            } else if (requestCode == REQUEST_GOOGLE_SIGNOUT) {
                googleLoginApi.logout(this);
            }

        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // A suspension has no ConnectionResult, so null is passed and the helper maps the cause to
        // a fixed code and finishes with RESULT_FAIL.
        if (null != googleLoginApi) {
            googleLoginApi.onConnectionFailed(this, cause, null);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        LogHelper.i(TAG, "onConnectionFailed");
        if (null != googleLoginApi) {
            googleLoginApi.onConnectionFailed(this, connectionResult.getErrorCode(), connectionResult);
        }
    }

    /**
     * Maps the caller's code: -1 keeps the declared orientation, 0 is unspecified, 2 is sensor
     * portrait, 3 is full sensor, and any other value, including 1, is sensor landscape.
     */
    protected void setScreenOrientation(int orientation) {
        switch (orientation) {
            case -1: {
                break;
            }
            case 0:{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
            }
            case 2: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            }
            case 3: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                break;
            }
            default: {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            }
        }
    }

}
