package com.lanrato.riversdk.core.floatview.presenter;

import android.app.Activity;

import com.lanrato.riversdk.core.floatview.model.FunctionInfo;

/**
 * Actions of the float logo: report a user action, handle a tap, decide the red dot.
 */
public interface FloatViewPresenter {

    void reportAction(Activity activity, String type, String name, String action);

    void onLogoClick(Activity activity, FunctionInfo functionInfo);

    boolean needShowRedPoint(FunctionInfo functionInfo);
}
