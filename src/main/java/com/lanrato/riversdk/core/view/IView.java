/*
 * Base for views hosted in an Activity. It keeps the activity and an optional argument bundle, and
 * gives empty bodies for the lifecycle calls, back press, clicks and text changes, so a subclass
 * overrides only what it needs. It implements TextWatcher and OnClickListener itself, so a
 * subclass can register this on its own fields and buttons.
 */
package com.lanrato.riversdk.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lanrato.riversdk.core.lifecycle.ActivityLifecycleListener;

/**
 * A full-screen content view hosted by an SDK Activity, which forwards its lifecycle here.
 */
public abstract class IView extends FrameLayout implements ActivityLifecycleListener, TextWatcher, View.OnClickListener {

    protected Activity mActivity;
    protected Bundle mBundle;

    public IView(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * When inflated with a context that is not an Activity, mActivity stays null and getActivity
     * returns null.
     */
    public IView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    public IView(Activity activity, Bundle bundle) {
        this(activity);
        mBundle = bundle;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Sets a text class with the password variation so typed characters are masked; this replaces
     * any input type the field had before.
     */
    protected void setEditTextPwdInputType(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
