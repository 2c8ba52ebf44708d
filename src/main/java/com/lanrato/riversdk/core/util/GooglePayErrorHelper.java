/*
 * Wraps a purchase SDKCallback so that failures are shown to the user as localized dialogs before
 * the original callback receives them. The wrapper parses a message of the form [code]text and
 * maps the code to a string resource name through errorMessages. It rewrites the msg entry in the
 * result map with the localized text and shows a PurchaseErrorTipDialog unless the static
 * suppressTips flag is set. Every path through onResult calls the wrapped callback exactly once.
 */
package com.lanrato.riversdk.core.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.purchase.view.PurchaseErrorTipDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * @desc google支付错误信息帮助类，对部分错误信息进行本地化，及对缺少商店权限进行提示
 */
public class GooglePayErrorHelper {

    /**
     * 谷歌商店的包名
     */
    public static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    /**
     * Maps result codes to string resource names; several codes share a name, and codes not listed
     * fall back to the raw message.
     */
    public static SparseArray<String> errorMessages = new SparseArray<String>();

    static {
        errorMessages.put(-3, "r1_gp_service_disconnect");
        errorMessages.put(-2, "r1_gp_purchase_error");
        errorMessages.put(-1, "r1_gp_service_disconnect");
        errorMessages.put(1, "r1_gp_user_canceled");
        errorMessages.put(2, "r1_gp_service_disconnect");
        errorMessages.put(3, "r1_gp_service_unavailable");
        errorMessages.put(4, "r1_gp_item_unavailable");
        errorMessages.put(5, "r1_gp_purchase_error");
        errorMessages.put(6, "r1_gp_purchase_error");
        errorMessages.put(7, "r1_gp_item_already_owned");
        errorMessages.put(8, "r1_gp_item_not_owned");
    }

    /**
     * Static, so setSuppressTips affects every wrapper, including ones already created.
     */
    private static boolean suppressTips = false;

    /**
     * A null callback yields null, not a wrapper. backgroundColor is handed on to the dialogs.
     */
    public static SDKCallback wrapCallback(Activity activity, int backgroundColor, SDKCallback sdkCallback) {
        if(sdkCallback == null){
            return null;
        }
        return new GooglePayErrorHelper.ErrorTipCallback(activity, backgroundColor, sdkCallback);
    }

    /**
     * 设置是否禁止提示，默认false，即不禁止
     */
    public static void setSuppressTips(boolean suppress) {
        GooglePayErrorHelper.suppressTips = suppress;
    }

    /**
     * @desc 错误码提示的包装类
     */
    public static class ErrorTipCallback extends SDKCallback {

        /**
         * Weak so that a wrapper held by a pending purchase does not keep the activity alive;
         * resource lookups and dialogs use whatever get() returns.
         */
        private WeakReference<Activity> activityRef;
        private int backgroundColor;
        private SDKCallback callback;

        public ErrorTipCallback(Activity activity, int backgroundColor, SDKCallback callback) {
            this.activityRef = new WeakReference<>(activity);
            this.backgroundColor = backgroundColor;
            this.callback = callback;
        }

        @Override
        public void onResult(int result, Map<String, String> data) {


            String msg = data.get("msg");
            // Result 1 is passed on untouched, as is any result with no message, and no dialog is
            // shown for either.
            if (1 == result || TextUtils.isEmpty(msg)){
                //结果为1或没有错误信息，原样返回
                callback.onResult(result, data);
                return;
            }

            //msg为[{code}]message样式
            if (!msg.contains("[") || !msg.contains("]")) {
                // A message lacking either bracket is shown as-is and left unchanged in the map.
                showErrorTip(msg);
                callback.onResult(result, data);
                return;
            }

            try {
                // Example: msg "[7]already" gives errCode 7 and message "already". A non-numeric
                // code, or a "]" before the first "[", throws here and lands in the catch, which
                // shows the raw msg.
                int errCode = Integer.parseInt(msg.substring(msg.indexOf("[") + 1, msg.indexOf("]")));
                String message = msg.substring(msg.indexOf("]") + 1);
                // Code 6 with exactly this text gets the store-permission dialog instead of the
                // generic mapping.
                if (errCode == 6 && "data is null".equals(message)) {
                    showLackPermTip(errCode, data);
                } else {
                    String errStr = errorMessages.get(errCode);
                    if (TextUtils.isEmpty(errStr)) {
                        showErrorTip(msg);
                    } else {
                        // If the resource is missing, the text after the bracket is kept, so
                        // "[7]already" becomes "[7]" plus the localized string, or stays
                        // "[7]already".
                        String errRes = ResourceUtils.getString(this.activityRef.get(), errStr);
                        if (TextUtils.isEmpty(errRes)) {
                            errRes = message;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append("[");
                        sb.append(errCode);
                        sb.append("]");
                        sb.append(errRes);
                        String newMsg = sb.toString();
                        // Mutates the caller's map, so the wrapped callback sees the rewritten
                        // message.
                        data.put("msg", newMsg);
                        showErrorTip(newMsg);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                showErrorTip(msg);
            }

            // Reached on every parsed path, including after a caught exception.
            callback.onResult(result, data);
        }

        /**
         * 显示缺少google商店权限的提示
         */
        private void showLackPermTip(int errCode, Map<String, String> data) {
            String origin = ResourceUtils.getString(this.activityRef.get(), "r1_gp_store_lack_of_perm");
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(errCode);
            sb.append("]");
            sb.append(origin);
            String msgStr = sb.toString();
            String btnStr = ResourceUtils.getString(this.activityRef.get(), "r1_goto_activate");
            if (!GooglePayErrorHelper.suppressTips) {
                new PurchaseErrorTipDialog(activityRef.get(), backgroundColor, PurchaseErrorTipDialog.Type.GOOGLE_LACK_PERM)
                        .setText(msgStr)
                        .setButtonText(btnStr)
                        .show();
            }
            // Writes the permission text back into data even when suppressTips hides the dialog.
            data.put("msg", msgStr);
        }

        private void showErrorTip(String text) {
            if (!GooglePayErrorHelper.suppressTips) {
                new PurchaseErrorTipDialog(activityRef.get(), backgroundColor)
                        .setText(text)
                        .show();
            }
        }
    }

}
