/*
 * Turns OneStore billing failures into PurchaseCallback.onFailure calls with a numeric code and a
 * message from OneStoreMessages. Each public method logs the position first and then notifies the
 * callback only if it is not null, so a failure is logged even when no one listens. A disconnect
 * always gets 11002 and a cancel always gets 11006, while every other code comes from the caller.
 */
package com.lanrato.riversdk.functions.onestore.billing;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.purchase.callback.PurchaseCallback;
import com.valralio.iap.api.IapResult;

public class OneStoreExceptionHandler {

    public static final String LOG_TAG = "OneStoreExceptionHandler";

    public void handleServiceDisconnected(PurchaseCallback callback){
        LogHelper.w(LOG_TAG, "onServiceDisconnected");
        //service 断掉的回调处理
        if (callback != null){
            // 11002 is the same code onConnected uses when the client is missing.
            callback.onFailure(11002, OneStoreMessages.SERVICE_DISCONNECTED_MESSAGE);
        }
    }

    public void handleError(int errorCode, String position,
                            IapResult iapResult, PurchaseCallback callback){
        LogHelper.w(LOG_TAG, "onError position = " + position);
        if (callback != null){
            if (iapResult != null){
                LogHelper.w(LOG_TAG, "onError position = " + position + " result = " + iapResult.toString());
                // The message joins the library result's code and description with a colon, while
                // errorCode comes from the caller; a null result falls back to the undefined-error
                // message with the same errorCode.
                callback.onFailure(errorCode, iapResult.getCode() + ":" + iapResult.getDescription());
            }else{
                LogHelper.w(LOG_TAG, "onError position = " + position + " result is null!");
                callback.onFailure(errorCode, OneStoreMessages.ERROR_UNDEFINED_MESSAGE);
            }
        }
    }

    private void checkResultCode(int resultCode){
        if (resultCode == IapResult.RESULT_NEED_LOGIN.getCode()){

        }else if (resultCode == IapResult.RESULT_NEED_UPDATE.getCode()){

        }
    }

    public void handleUnknownError(int errorCode, String position, PurchaseCallback callback){
        LogHelper.w(LOG_TAG, "unkown error position = " + position);
        if (callback != null){
            // Unlike the security, remote and need-update methods below, no position prefix is
            // added to this message.
            callback.onFailure(errorCode, OneStoreMessages.ERROR_UNDEFINED_MESSAGE);
        }
    }

    public void handleUserCancel(String position, PurchaseCallback callback){
        LogHelper.w(LOG_TAG, "User Cancel position = " + position);
        if (callback != null){
            // Every cancel uses 11006 whatever the position, so callers tell login from purchase
            // cancels only by which callback was called.
            callback.onFailure(11006, OneStoreMessages.CANCELLED_MESSAGE);
        }
    }

    public void handleSecurityException(int errorCode, String position, PurchaseCallback callback){
        LogHelper.w(LOG_TAG, "onErrorSecurityException position = " + position);
        if (callback != null){
            // Example: position "Start Purchase" gives the message "Start Purchase:" followed by
            // SECURITY_ERROR_MESSAGE.
            callback.onFailure(errorCode, position + ":" + OneStoreMessages.SECURITY_ERROR_MESSAGE);
        }
    }

    public void handleRemoteException(int errorCode, String position, PurchaseCallback callback){
        LogHelper.w(LOG_TAG, "onErrorRemoteException position = " + position);
        if (callback != null){
            // Same shape as the security message, with CONNECTION_FAILED_MESSAGE after the
            // position and colon.
            callback.onFailure(errorCode, position + ":" + OneStoreMessages.CONNECTION_FAILED_MESSAGE);
        }
    }

    public void handleNeedUpdateException(int errorCode, String position, PurchaseCallback callback){
        LogHelper.w(LOG_TAG, "onErrorNeedUpdateException position = " + position);
        if(callback != null){
            callback.onFailure(errorCode, position + ":" + OneStoreMessages.NEED_UPDATE_MESSAGE);
        }
    }

}
