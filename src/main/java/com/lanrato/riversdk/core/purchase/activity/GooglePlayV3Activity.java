/*
 * Hosts a purchase screen whose view class is named at run time. onCreate reads that class path
 * from the launching intent, builds the view reflectively from this activity and a copy of the
 * intent extras, and installs it as the content. Each later lifecycle event, activity result and
 * back press is then forwarded to the view. An empty path finishes the activity, and while the
 * view field is null every forwarding method does nothing.
 */
package com.lanrato.riversdk.core.purchase.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.factory.ObjectFactory;
import com.lanrato.riversdk.core.view.IView;

public class GooglePlayV3Activity extends BaseActivity {
    public static final String TAG = "GooglePlayV3Activity";
    private IView iView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题，要在setContentView之前
        init();
        // Reached when init finished the activity or produced no view: content and the view's
        // onCreate are both skipped, so no screen is shown.
        if (iView == null) {
            return;
        }
        setContentView(iView);
        iView.onCreate(GooglePlayV3Activity.this);
    }

    private void init() {

        String viewClassPath = getIntent().getStringExtra("IVIEW_CLASS_PATH");
        if (StringUtils.isNotEmpty(viewClassPath)) {
            Bundle bundle = new Bundle();
            // All launch extras are copied, including the platform, class path and purchase info
            // that PurchaseManager puts in, so the view receives them as one Bundle.
            bundle.putAll(getIntent().getExtras());

            // The named class needs a constructor taking (Activity, Bundle) in this order,
            // matching the arguments built on the next line.
            Class[] parameterTypes = new Class[]{Activity.class, Bundle.class};
            Object[] initargs = new Object[]{GooglePlayV3Activity.this, bundle};

            iView = (IView) ObjectFactory.createByConstructor(viewClassPath, parameterTypes, initargs);
        } else {
            LogHelper.w(TAG, "the class path is empty!");
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (iView != null) {
            iView.onStart(GooglePlayV3Activity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (iView != null) {
            iView.onPause(GooglePlayV3Activity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (iView != null) {
            iView.onStop(GooglePlayV3Activity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (iView != null) {
            iView.onResume(GooglePlayV3Activity.this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (iView != null) {
            iView.onRestart(GooglePlayV3Activity.this);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (iView != null) {
            iView.onActivityResult(GooglePlayV3Activity.this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iView != null) {
            iView.onDestroy(GooglePlayV3Activity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the activity by itself;
        // only the view decides what back does.
        if (iView != null) {
            iView.onBackPressed();
        }
    }

}
