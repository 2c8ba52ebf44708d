/*
 * An abstract base for purchase screens. It forwards each activity lifecycle callback and activity
 * result to a BasePurchasePresenter that subclasses assign, and skips every forward while that
 * presenter is null. A back press cancels through the presenter. purchase takes the registered
 * PURCHASE callback, or a fallback that only logs, unregisters it, and passes it with the view's
 * bundle to the presenter. One registration therefore serves one purchase.
 */
package com.lanrato.riversdk.core.purchase.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.SDKCallbackInstance;
import com.lanrato.riversdk.core.purchase.presenter.BasePurchasePresenter;
import com.lanrato.riversdk.core.view.IView;

import java.util.Map;

public abstract class PurchaseView extends IView {
    public final static String TAG = "PurchaseView";

    public static final String API_KEY = "API_KEY";
    public static final String PURCHASEINFO = "PURCHASEINFO";
     //初始化presenter引用
    protected BasePurchasePresenter presenter;

    @Override
    public void onCreate(Activity activity) {
        if(presenter != null) {
            presenter.onCreate(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        if(presenter != null) {
            presenter.onStart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if(presenter != null) {
            presenter.onResume(activity);
        }
    }



    @Override
    public void onPause(Activity activity) {
        if(presenter != null) {
            presenter.onPause(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        if(presenter != null) {
            presenter.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if(presenter != null) {
            presenter.onDestroy(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        if(presenter != null) {
            presenter.onRestart(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if(presenter != null) {
            presenter.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // With no presenter, back does nothing here.
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
       *开启动画
       */
    protected void showAnim(ImageView imageView) {
        // Fades the image from opaque to transparent and back, 800 ms each way, without end; no
        // reference is kept here to stop it.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator anim = ObjectAnimator.ofFloat(imageView, "alpha", 1.0f, 0);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.play(anim);
        animatorSet.setDuration(800);
        animatorSet.start();
    }

    /**
     * call presenter function
     */
    protected void purchase(Activity activity) {
        if(presenter != null) {
            // The fallback only logs status and message, so a purchase still runs when no PURCHASE
            // callback was registered.
            SDKCallback purchaseCallback = (SDKCallback) SDKCallbackInstance.getInstance().getCallbackOrDefault(SDKCallbackInstance.SDKCallbackType.PURCHASE, new SDKCallback() {
                @Override
                public void onResult(int statusCode, Map<String, String> params) {
                    LogHelper.e(TAG, "purchase callback is null!! the purchase statusCode:" + statusCode + " the purchase msg:" + params.get("msg"));
                }
            });

            // Removed once fetched, so a second purchase without a fresh registration gets the
            // logging fallback.
            SDKCallbackInstance.getInstance().removeCallback(SDKCallbackInstance.SDKCallbackType.PURCHASE);

            // mBundle is the bundle held by IView, passed through the constructor.
            presenter.startPurchase(activity, mBundle, purchaseCallback);
        }
    }

    public void hide() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public PurchaseView(Activity activity, Bundle bundle) {
        super(activity, bundle);
    }
}
