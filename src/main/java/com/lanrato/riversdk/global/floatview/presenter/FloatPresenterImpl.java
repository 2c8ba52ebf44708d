package com.lanrato.riversdk.global.floatview.presenter;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.core.floatview.model.FunctionInfo;
import com.lanrato.riversdk.core.floatview.presenter.FloatViewPresenter;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.constants.EventKey;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;
import com.lanrato.riversdk.global.webview.util.GlobalWebViewLauncher;

import java.util.HashMap;
import java.util.Map;

/**
 * Float logo actions of the global flavour: a tap opens the float menu page at the stored menu url,
 * a reported action is tracked under the "floatview" event, the red dot shows while a function has
 * one.
 */
public class FloatPresenterImpl implements FloatViewPresenter {

    @Override
    public void reportAction(Activity activity, String type, String name, String action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("name", name);
        params.put("action", action);
        RiverDataMonitor.getInstance().trackEvent("custom_sdk_func", EventKey.FLOATVIEW, params);
    }

    @Override
    public void onLogoClick(Activity activity, FunctionInfo functionInfo) {
        Bundle args = new Bundle();
        args.putString("url", GlobalLoginDao.getInstance().getFloatViewUrl(activity));
        GlobalWebViewLauncher.openWebPage(activity, WebViewUtil.WebType.FLOATVIEW_MENU, args);
    }

    @Override
    public boolean needShowRedPoint(FunctionInfo functionInfo) {
        if (functionInfo == null || functionInfo.getFunction_lists() == null) {
            return false;
        }
        for (FunctionInfo.Function function : functionInfo.getFunction_lists()) {
            if ("1".equals(function.hasRedPoint)) {
                return true;
            }
        }
        return false;
    }
}
