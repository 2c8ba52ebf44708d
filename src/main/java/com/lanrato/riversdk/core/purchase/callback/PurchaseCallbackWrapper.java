/*
 * Wraps a purchase callback. Failure, cancel and error results are first turned into a
 * stage-specific code, chosen from the action just before the chain's start index, and reported by
 * reflection to a monitor class. They are then passed to the wrapped callback with that code.
 * Success is passed straight through and not reported. With no chain the incoming code is kept and
 * nothing is reported; with no inner callback only the report happens.
 */
package com.lanrato.riversdk.core.purchase.callback;

import com.lanrato.riversdk.common.utils.AccessUtils;
import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;
import com.lanrato.riversdk.core.purchase.action.Action;
import com.lanrato.riversdk.core.purchase.action.ActionChain;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * <p> Title: 支付回调包装类
 * <p> Description: 提供自动上报等功能
 *
 */
public class PurchaseCallbackWrapper implements PurchaseCallback {

    /**
     * Supplies the action list and start index that pick the stage, plus the purchase info and
     * session platform sent with each report.
     */
    private ActionChain flow;
    private PurchaseCallback callback;

    public PurchaseCallbackWrapper(ActionChain flow, PurchaseCallback purchaseCallback) {
        this.flow = flow;
        this.callback = purchaseCallback;
    }

    /**
     * 失败回调
     */
    @Override
    public void onFailure(int code, String message) {
        // Passing false gives the "failure" variants, so a GetOrderIdAction stage yields 20021 and
        // a DeliverAction stage yields 20051.
        int errorCode = mapErrorCode(code, false);

        reportFailure(errorCode, message);
        if (callback != null) {
            callback.onFailure(errorCode, message);
        }
    }

    /**
     * 取消回调
     */
    @Override
    public void onCancel() {
        // 上报错误码从Action索引推出
        int errorCodeCancel = mapErrorCode(-1, false);
        // The -1 survives only when there is no chain or the action name is not in the table
        // below; any known stage replaces it.
        reportFailure(errorCodeCancel, "取消");

        if (callback != null) {
            callback.onCancel();
        }
    }

    /**
     * 成功回调
     */
    @Override
    public void onSuccess(Object result) {
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(int code, String message, Map extraInfo) {
        int errorCode = mapErrorCode(code, true);

        reportFailure(errorCode, message);
        if (callback != null) {
            callback.onError(errorCode, message, extraInfo);
        }
    }

    /**
     * 使用Action索引，推出错误码
     */
    private int mapErrorCode(int code, boolean isError) {
        int defineCode = code;
        if (flow != null) {
            List<Action> list = flow.actions;
            // startIndex must be between 1 and the list size, or get throws; the action read is
            // the one before the start index.
            Action action = list.get(flow.startIndex - 1);
            String name = action.name;
            // The default of 1 is kept only for "SubsInitAction", which therefore maps to 20000
            // like "InitAction".
            int type = 1;
            switch (name) {
                case "GetOrderIdAction":
                    type = 4;
                    break;
                case "InAppPurchaseAction":
                    type = 5;
                    break;
                case "SubsPurchaseAction":
                    type = 6;
                    break;
                case "DeliverAction":
                    type = 8;
                    break;
                case "ConsumeAction":
                    type = 7;
                    break;
                case "SubsInitAction":
                    break;
                case "SubsQueryAction":
                    type = 3;
                    break;
                case "QueryAction":
                    type = 2;
                    break;
                case "InitAction":
                    type = 0;
                    break;
                default:
                    // -1 matches no case in the next switch, so an unknown action name returns the
                    // incoming code unchanged.
                    type = -1;
                    break;
            }
            // Worked example: last action "DeliverAction" gives 20050 from onError and 20051 from
            // onFailure. "QueryAction" and "SubsQueryAction" both give 20010, and both purchase
            // actions give 20030.
            switch (type) {
                case 0:
                case 1:
                    //相当于使用1的错误码
                    defineCode = 20000;
                    break;
                case 2:
                case 3:
                    defineCode = 20010;
                    break;
                case 4:
                    if (isError) {
                        defineCode = 20020;
                    } else {
                        defineCode = 20021;
                    }
                    break;
                case 5:
                case 6:
                    defineCode = 20030;
                    break;
                case 7:
                    defineCode = 20040;
                    break;
                case 8:
                    if (isError) {
                        defineCode = 20050;
                    } else {
                        defineCode = 20051;
                    }
                    break;
            }
        }

        return defineCode;
    }

    /**
     * Every exception, including from reading the session platform, is caught here, so reporting
     * can never stop the forwarding to the wrapped callback that follows.
     */
    private void reportFailure(int errorCode, String message) {
        try {
            if (flow != null) {
                reportToMonitor(flow.purchaseInfo, flow.purchaseSession.getPlatform(), errorCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param purchaseInfo 商品信息
     * @param platform 应用商店平台
     * @param errorCode 错误码
     * @param message 错误说明
     */
    private final void reportToMonitor(PurchaseInfo purchaseInfo, Platform platform, int errorCode, String message) {
        try {
            // The monitor is looked up by name at run time. If the class is absent, the exception
            // is printed and the report is skipped, and the purchase flow goes on.
            Class classRiverDataMonitor = Class.forName("com.lanrato.riversdk.core.monitor.RiverDataMonitor");
            try {
                Method mGetInstance = classRiverDataMonitor.getDeclaredMethod("getInstance");
                AccessUtils.setAccessible(mGetInstance);
                try {
                    // A null receiver means getInstance must be static. The instance it returns is
                    // the target of trackPurchaseFailed.
                    Object oInstance = mGetInstance.invoke(null);
                    Method mTrackPurchaseFailed = classRiverDataMonitor.getDeclaredMethod("trackPurchaseFailed"
                            , PurchaseInfo.class
                            , Platform.class, int.class, String.class);
                    AccessUtils.setAccessible(mTrackPurchaseFailed);
                    // trackPurchaseFailed must be declared with exactly (PurchaseInfo, Platform,
                    // int, String), or getDeclaredMethod above throws NoSuchMethodException.
                    mTrackPurchaseFailed.invoke(oInstance, purchaseInfo, platform, errorCode, message);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
