/*
 * Builds its content view by reflection from the class named in the intent. The view is
 * constructed with this activity and a copy of the extras. The activity passes each lifecycle
 * callback on to that view. If no view is created, the activity finishes at once; the null checks
 * keep later callbacks from touching it.
 */
package com.lanrato.riversdk.core.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.view.IView;
import com.lanrato.riversdk.factory.ObjectFactory;

/**
 * Hosts the login content view whose class is named by the "IVIEW_CLASS_PATH" extra, and forwards
 * every lifecycle call to it.
 */
public class SDKLoginActivity extends BaseActivity {
    public static final String TAG = "SDKLoginActivity";
    private IView iView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        String viewClassPath = getIntent().getStringExtra("IVIEW_CLASS_PATH");
        // A copy, so the view can change its Bundle without altering the intent's extras. With no
        // extras it gets an empty Bundle.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        iView = (IView) ObjectFactory.createByConstructor(viewClassPath,
                new Class[]{Activity.class, Bundle.class}, new Object[]{this, bundle});
        if (iView == null) {
            LogHelper.w(TAG, "no view for " + viewClassPath);
            // Returning right after finish skips setContentView and onCreate. Later lifecycle
            // calls are guarded by the null checks.
            finish();
            return;
        }
        setContentView(iView);
        iView.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (iView != null) {
            iView.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (iView != null) {
            iView.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (iView != null) {
            iView.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iView != null) {
            iView.onStop(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (iView != null) {
            iView.onRestart(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iView != null) {
            iView.onDestroy(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iView != null) {
            iView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (iView != null) {
            iView.onBackPressed();
        }
    }
}
