/*
 * Wraps an SDKCallback so that each result goes first to the wrapped callback and is then checked
 * for a known error, in which case an ErrorTipView is shown over the bound activity. The tip text
 * comes from ErrorMessages.MESSAGES. It is looked up by the status code, or failing that by a
 * number written in square brackets inside the result's msg entry.
 */
package com.lanrato.riversdk.core.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.lanrato.riversdk.core.constant.CallbackKey;
import com.lanrato.riversdk.core.constant.ErrorMessages;
import com.lanrato.riversdk.core.constant.ResultCodes;
import com.lanrato.riversdk.core.view.ErrorTipView;

import java.util.Map;

/**
 * 包装SDKCallback，回调之后统一处理，比如弹出错误信息
 *
 */

public class SDKCallbackProxy extends SDKCallback {
    public static final String TAG = "SDKCallbackProxy";
    protected SDKCallback callback;
    protected Activity activity;

    public SDKCallbackProxy(SDKCallback callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void bind(SDKCallback callback, Activity activity) {
        setCallback(callback);
        setActivity(activity);
    }

    @Override
    public void onResult(int status, Map<String, String> map) {
        // The wrapped callback runs before the tip, so a null callback throws a
        // NullPointerException here and no tip is shown.
        callback.onResult(status, map);
        showErrorView(activity, status, map);
    }

    /**
     * A null map gives the tip no msg.
     */
    public void showErrorView(Activity activity, int status, Map<String, String> map) {
        String text = getErrorText(status, map);
        // An empty text means the code is not in the table, so nothing is shown.
        if (!TextUtils.isEmpty(text)) {
            String msg = map == null ? null : map.get(CallbackKey.MSG);
            ErrorTipView btip = new ErrorTipView(activity).setText("错误码：" + status, msg, text);
            btip.show();
        }
    }

    public String getErrorText(int errorCode, Map<String, String> map) {
        android.util.SparseArray<String> errorMap = ErrorMessages.MESSAGES;
        if (!TextUtils.isEmpty(errorMap.get(errorCode))) {
            return errorMap.get(errorCode);
        } else {
            String msg = map == null ? null : map.get(CallbackKey.MSG);
            if (!TextUtils.isEmpty(msg)) {
                // 从msg中"[]"内解析错误码
                if (msg.contains("[") && msg.contains("]")) {
                    try {
                        // Example: status 7 with no table entry and msg "fail[1005]" parses 1005.
                        // If the table has 1005, its text is returned; otherwise, if 1005 exceeds
                        // MAX_ERROR_CODE, the MAX_ERROR_CODE text is returned. Only the first "["
                        // and the first "]" count. A non-numeric code, or "]" before "[", throws
                        // and is caught, and the method falls through to "".
                        int start = msg.indexOf("[");
                        int end = msg.indexOf("]");
                        int code = Integer.parseInt(msg.substring(start + 1, end));
                        if (!TextUtils.isEmpty(errorMap.get(code))) {
                            return errorMap.get(code);
                        } else if (code > ResultCodes.MAX_ERROR_CODE) {
                            return errorMap.get(ResultCodes.MAX_ERROR_CODE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return "";
    }

    public SDKCallback getCallback() {
        return callback;
    }

    public void setCallback(SDKCallback callback) {
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
