/*
 * Drives one purchase report through up to three posting attempts on a background executor.
 * execute stores the activity, queue and listener and submits a single reusable Runnable; each run
 * marks the task running, raises both its own and the ResupplyPurchaseInfo retry counters and
 * posts the request. On success the cached file is deleted and the task leaves the queue; on an
 * error it is requeued and run again until the third failure, when the info is saved to file
 * instead. Either ending calls reset, which nulls the state, so the getters guard against null.
 */
package com.lanrato.riversdk.core.resupply.model;

import android.app.Activity;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.resupply.listener.ResupplyListener;
import com.lanrato.riversdk.core.resupply.manager.ResupplyQueue;
import com.lanrato.riversdk.core.resupply.storage.PurchaseFileUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class ResupplyTask {
    public static final int MODE_LOCAL_CACHE = 1;//本地缓存
    public static final int MODE_ONLINE = 2;//在线数据

    public static final int MAX_RETRY_COUNT = 3;//最大重试次数
    public static final String TAG = "ResupplyTask";

    /**
     * Defaults to MODE_ONLINE; doRequest tells HttpClient whether the mode is online.
     */
    private int mode = MODE_ONLINE;
    private Activity activity;
    private ResupplyPurchaseInfo purchaseInfo;
    private ResupplyListener<JSONObject> listener;
    /**
     * Attempts made by this task, separate from the counter stored in purchaseInfo, which can
     * carry over from a saved file.
     */
    private AtomicInteger retryCount = new AtomicInteger(0);
    private AtomicBoolean running = new AtomicBoolean(false);
    private AtomicBoolean succeeded = new AtomicBoolean(false);
    private Runnable retryRunnable = null;
    private ResupplyQueue scheduler = null;

    public ResupplyTask(int mode, ResupplyPurchaseInfo purchaseInfo) {
        this.mode = mode;
        this.purchaseInfo = purchaseInfo;
    }

    public void execute(Activity activity, ResupplyQueue scheduler) {
        execute(activity, scheduler, null);
    }


    public void execute(Activity activity, ResupplyQueue scheduler, ResupplyListener<JSONObject> listener) {
        // An invalid activity or missing queue makes this a no-op, leaving any earlier listener
        // and queue in place.
        if (!ActivityUtils.isActivityValid(activity) || null == scheduler) {
            return;
        }
        LogHelper.i(TAG, "execute task isSuccess = " + isSucceeded() + " times = " + getRetryCount());
        this.activity = activity;
        this.listener = listener;
        this.scheduler = scheduler;
        scheduleRetry();
    }

    private void scheduleRetry() {
        // The Runnable is built once and resubmitted for each retry; reset clears it so a later
        // execute builds a fresh one.
        if (null == retryRunnable) {
            retryRunnable = new Runnable() {
                @Override
                public void run() {
                    if (null != running) {
                        running.set(true);
                    }
                    if (null != retryCount) {
                        retryCount.incrementAndGet();
                    }

                    if (null != purchaseInfo) {
                        purchaseInfo.setRetry();
                    }
                    doRequest();
                }
            };
        }
        TaskExecutor.getInstance().execute(retryRunnable);
    }


    private void doRequest() {
        // Without an address or parameters no request is sent and neither listener method is
        // called.
        if (null == purchaseInfo || StringUtils.isEmpty(purchaseInfo.getUrl())
                || null == purchaseInfo.getPurchaseRequestEntity()) {
            return;
        }

        final boolean isOnlineRequest = (getMode() == MODE_ONLINE);
        JsonCallback<JSONObject> callback = new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                if (null != succeeded) {
                    succeeded.set(true);
                }
                if (null != running) {
                    running.set(false);
                }

                LogHelper.d(TAG, "doRequest callbackSuccess result = " + (null == result ? "" : result.toString()));
                onSuccess(result);
            }

            @Override
            public void callbackError(String error) {
                if (null != succeeded) {
                    succeeded.set(false);
                }
                if (null != running) {
                    running.set(false);
                }

                LogHelper.d(TAG, "doRequest callbackError error = " + error);
                onFailure(error);
            }
        };

        // The entry is written into the stored map, so a later save keeps it. A fresh info sends 1
        // on its first attempt, while one saved after three failures sends 4 on its next.
        purchaseInfo.getPurchaseRequestEntity().put("retry", String.valueOf(purchaseInfo.getRetryTime()));
        HttpClient.getInstance().postRequest(activity,
                purchaseInfo.getUrl(),
                purchaseInfo.getPurchaseRequestEntity(),
                isOnlineRequest,
                callback);
    }

    private void continueOrFinish() {
        if (getMode() == MODE_LOCAL_CACHE && null != scheduler && scheduler.size() > 0) {
            execute(activity, scheduler);
        } else {
            reset();
        }
    }

    //请求回单成功
    private void onSuccess(JSONObject result) {
        // The file name is read before reset nulls purchaseInfo.
        PurchaseFileUtils.deletePurchaseFile(activity.getApplicationContext(), getPurchaseInfo().getFileName());
        reset();
        scheduler.remove(this);
        if (null != listener) {
            listener.onResupplySuccess(result);
        }
    }

    //请求回单失败
    private void onFailure(String error) {
        //已经达到最大重试次数
        if (getRetryCount() == MAX_RETRY_COUNT) {
            // Saving before reset keeps the info, including its retry count, on disk where
            // loadAllPurchaseInfo can read it back.
            PurchaseFileUtils.savePurchaseInfo(activity.getApplicationContext(), getPurchaseInfo());
            reset();
            scheduler.remove(this);
            if (null != listener) {
                listener.onResupplyFailure(error);
            }
        } else {
            scheduler.requeue(this);
            scheduleRetry();
        }
    }

    public int getRetryCount() {
        return null == retryCount ? 0 : retryCount.get();
    }

    public boolean isRunning() {
        return null == running ? false : running.get();
    }

    public boolean isSucceeded() {
        return null == succeeded ? false : succeeded.get();
    }

    /**
     * After this the task cannot send another request: purchaseInfo is null, so doRequest returns
     * early.
     */
    public void reset() {
        retryRunnable = null;
        purchaseInfo = null;
        retryCount = null;
        succeeded = null;
        running = null;
    }

    public Runnable getRetryRunnable() {
        return retryRunnable;
    }

    public int getMode() {
        return mode;
    }

    public ResupplyPurchaseInfo getPurchaseInfo() {
        return purchaseInfo;
    }
}
