/*
 * Builds its content view and presenter by reflection from class names in the intent, then
 * forwards each activity callback to the content view. onCreate runs in this order: cache init,
 * content view construction, presenter lookup, setContentView, the view's onCreate, URL load, then
 * onViewShow. onDestroy tells the view before calling onViewDismiss. If no content view can be
 * built, the activity finishes at once and later callbacks skip the null view.
 */
package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.activity.BaseActivity;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptorInst;
import com.lanrato.riversdk.core.webveiew.view.IContentView;
import com.lanrato.riversdk.factory.ObjectFactory;

/**
 * Hosts an SDK web page. The intent names the content view ("CONTENT_VIEW_PATH", built with this
 * activity and the extras) and the activity presenter ("ACTIVITY_PRESENTER_CLASS_PATH"), which is
 * told when the page shows and when it closes. Lifecycle calls and back presses go to the content
 * view, which loads "URL".
 */
public class WebViewActivity extends BaseActivity {

    public static final String TAG = "WebViewActivity";
    private IContentView contentView;
    private ShowViewCallback presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The cache interceptor is set up with the application context before any page is loaded
        // below.
        WebViewCacheInterceptorInst.getInstance().init(getApplicationContext());

        DataBundle dataBundle = new DataBundle();
        // Every intent extra, including the class names and the URL, goes into the DataBundle
        // passed to the content view's constructor.
        dataBundle.putBundle(getIntent().getExtras());
        // The named class is built through its (Activity, DataBundle) constructor and cast to
        // IContentView; a null result is handled below by finishing.
        contentView = (IContentView) ObjectFactory.createByConstructor(getIntent().getStringExtra("CONTENT_VIEW_PATH"),
                new Class<?>[]{Activity.class, DataBundle.class}, new Object[]{this, dataBundle});
        if (contentView == null) {
            LogHelper.w(TAG, "no content view for " + getIntent().getStringExtra("CONTENT_VIEW_PATH"));
            finish();
            return;
        }
        Object activityPresenter = ObjectFactory.createByName(getIntent().getStringExtra("ACTIVITY_PRESENTER_CLASS_PATH"));
        // Any result that is not a ShowViewCallback, null included, leaves presenter null, and the
        // page then shows without show and dismiss notices.
        if (activityPresenter instanceof ShowViewCallback) {
            presenter = (ShowViewCallback) activityPresenter;
        }
        setContentView(contentView);
        contentView.onCreate(this);
        contentView.loadUrl(getIntent().getStringExtra("URL"));
        if (presenter != null) {
            presenter.onViewShow();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (contentView != null) {
            contentView.onStart(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (contentView != null) {
            contentView.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (contentView != null) {
            contentView.onPause(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (contentView != null) {
            contentView.onStop(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (contentView != null) {
            contentView.onRestart(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (contentView != null) {
            contentView.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            contentView.onDestroy(this);
        }
        if (presenter != null) {
            presenter.onViewDismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the content view, so the default back handling runs only when no
        // content view was built.
        if (contentView != null) {
            contentView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
