/*
 * Handles re-delivery of purchases. A lazily created singleton holds a ResupplyQueue of
 * ResupplyTask entries and one ResupplyCallback. Tasks come from stored records through
 * restoreQueue and restoreQueueAsync, or from one purchase given to startPurchaseResupply, which
 * clears the queue, puts that purchase first and saves it in the background. Dialogs on the UI
 * thread ask for confirmation, and confirming drains the queue by running its first task
 * repeatedly. A failed purchase resupply leads to a contact-service dialog that reports back
 * through the callback.
 */
package com.lanrato.riversdk.core.resupply.manager;

import android.app.Activity;
import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.core.callback.ClickCallback;
import com.lanrato.riversdk.core.resupply.callback.ResupplyCallback;
import com.lanrato.riversdk.core.resupply.listener.ResupplyListener;
import com.lanrato.riversdk.core.resupply.dialog.ResupplyDialog;
import com.lanrato.riversdk.core.resupply.model.ResupplyPurchaseInfo;
import com.lanrato.riversdk.core.resupply.model.ResupplyTask;
import com.lanrato.riversdk.core.resupply.storage.PurchaseFileUtils;

import java.util.List;

import org.json.JSONObject;

public class ResupplyManager {
    
    public static final String TAG = "ResupplyManager";
    private ResupplyQueue queue;
    /**
     * Replaced by each startPurchaseResupply call and read later by dialogs and listeners; when it
     * is null, those paths finish the activity instead.
     */
    private ResupplyCallback<JSONObject> callback;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private volatile static ResupplyManager instance = null;

    private ResupplyManager() {
        queue = new ResupplyQueue();
    }

    public static ResupplyManager getInstance() {
        if (instance == null) {
            synchronized (ResupplyManager.class) {
                // Second check inside the lock stops two racing threads from each creating an
                // instance.
                if (instance == null) {
                    instance = new ResupplyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Appends every saved record to the queue tail as a MODE_LOCAL_CACHE task. addToQueue builds
     * MODE_ONLINE tasks.
     */
    public synchronized void restoreQueue(Context context) {
        // Reads the files on the calling thread; nothing here checks whether a record is already
        // queued.
        List<ResupplyPurchaseInfo> list = PurchaseFileUtils.loadAllPurchaseInfo(context);
        if (list != null && list.size() > 0) {
            for (ResupplyPurchaseInfo model : list) {
                ResupplyTask task = new ResupplyTask(ResupplyTask.MODE_LOCAL_CACHE, model);
                queue.add(task);
            }
        }
    }

    public synchronized void restoreQueueAsync(Context context) {
        // The application context lets the background job avoid holding an activity.
        final Context appContext = context.getApplicationContext();
        // The method lock covers only scheduling; the runnable adds to the queue outside this
        // object's lock.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ResupplyPurchaseInfo> list = PurchaseFileUtils.loadAllPurchaseInfo(appContext);
                if (list != null && list.size() > 0) {
                    for (ResupplyPurchaseInfo model : list) {
                        ResupplyTask task = new ResupplyTask(ResupplyTask.MODE_LOCAL_CACHE, model);
                        queue.add(task);
                    }
                }
            }
        });
    }

    private synchronized void addToQueue(Context context, ResupplyPurchaseInfo info) {
        if (info != null && queue != null) {
            ResupplyTask task = new ResupplyTask(ResupplyTask.MODE_ONLINE, info);
            // Index 0 puts the new purchase ahead of restored tasks, and it is then also saved to
            // storage.
            queue.add(task, 0);
            saveResupplyInfo(context.getApplicationContext(), info);
        }
    }


    public void checkInGameResupply(final Activity activity) {
        // With an invalid activity nothing is shown and nothing is reported.
        if(ActivityUtils.isActivityValid(activity)) {

            activity.runOnUiThread(new Runnable() {


                @Override
                public void run() {
                    try {
                        // Errors while building the dialog are printed and swallowed.
                        showInGameResupplyDialog(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {

                    }
                }
            });
        }
    }

    /**
     * 通知用户进行补发消息(游戏内)
     * @param activity
     */
    private void showInGameResupplyDialog(final Activity activity) {
        // An empty queue shows no dialog.
        if (queue == null || queue.size() <= 0) {
            return;
        }
        if(ActivityUtils.isActivityValid(activity)) {
            LogHelper.e(TAG, "show dialog");
            new ResupplyDialog(activity)
                    .setCanceled(false)
                    .setContent(ResourceUtils.getString(activity, "r1_sdk_ingame_resupply_tips"))
                    .setClickListener(ResourceUtils.getStringId(activity, "r1_sdk_confirm"), -1, new ClickCallback() {
                        @Override
                        public void onConfirm() {
                            doInGameResupply(activity);
                        }

                        @Override
                        public void onCancel() {

                        }
                    })
                    .show();
        }
    }

    /**
     * 游戏内补发，不需要显示界面
     * @param activity
     */
    private void doInGameResupply(final Activity activity) {
        if (queue != null) {
            // The loop has no other exit, so it depends on task.execute removing the task from the
            // queue it is given.
            while (queue.size() > 0) {
                LogHelper.i(TAG, "doReInGameResupply queue size = " + queue.size());
                ResupplyTask task = queue.getFirst();
                task.execute(activity, queue);
            }
        }
    }

    /**
     * 开始支付补发流程
     * @param activity
     * @param info
     */

    public void startPurchaseResupply(final Activity activity, final ResupplyPurchaseInfo info, final ResupplyCallback<JSONObject> callback) {
        // Stored even when the activity is invalid, replacing any earlier callback.
        this.callback = callback;
        if(ActivityUtils.isActivityValid(activity)) {


            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        showPurchaseResupplyDialog(activity, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failure to show the dialog is reported as a resupply failure with the
                        // exception message.
                        if (ResupplyManager.this.callback != null) {
                            ResupplyManager.this.callback.onResupplyFailure(e.getMessage());
                        }
                    } finally {

                    }
                }
            });
        }
    }

    /**
     * 支付补发
     * @param activity
     */
    private void showPurchaseResupplyDialog(final Activity activity, final ResupplyPurchaseInfo model) {
        // Drops previously restored tasks, so confirming processes only this purchase.
        queue.clear();
        addToQueue(activity, model);

        if(ActivityUtils.isActivityValid(activity)) {

            new ResupplyDialog(activity)
                    .setCanceled(false)
                    .setContent(ResourceUtils.getStringId(activity, "r1_sdk_purchase_resupply_tips"))
                    .setClickListener(ResourceUtils.getStringId(activity, "r1_sdk_confirm"), -1, new ClickCallback() {
                        @Override
                        public void onConfirm() {
                            doPurchaseResupply(activity);
                        }

                        @Override
                        public void onCancel() {
                            // Cancelling reports a cancel without running the task; the record was
                            // already saved by addToQueue.
                            if (callback != null) {
                                callback.onResupplyCancel();
                            }
                        }
                    })
                    .show();
        }
    }

    private void doPurchaseResupply(final Activity activity) {
        if (queue != null) {
            while (queue.size() > 0) {
                LogHelper.i(TAG, "doPurchaseResupply queue size = " + queue.size());
                ResupplyTask task = queue.getFirst();
                // Success and cancel go to the callback when present, otherwise they finish the
                // activity; failure goes to the contact dialog.
                task.execute(activity, queue, new ResupplyListener<JSONObject>() {
                    @Override
                    public void onResupplySuccess(JSONObject data) {
                        if (callback != null) {
                            callback.onResupplySuccess(data);
                        } else {
                            if (activity != null) {
                                activity.finish();
                            }
                        }

                    }

                    @Override
                    public void onResupplyCancel() {
                        if (callback != null) {
                            callback.onResupplyCancel();
                        } else {
                            if (activity != null) {
                                activity.finish();
                            }
                        }

                    }

                    @Override
                    public void onResupplyFailure(String msg) {
                        // The callback hears onResupplyFailure only after the user picks retry
                        // later, or if that dialog cannot be shown.
                        notifyResupplyError(activity, msg);
                    }
                });
            }
        }
    }

    //补发失败时通知用户，并提示联系客服
    public void notifyResupplyError(final Activity activity, final String message) {
        if(ActivityUtils.isActivityValid(activity)) {

            // Posted to the main thread so this method can be called from any thread.
            TaskExecutor.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showContactServiceDialog(activity, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the contact dialog cannot be shown, the failure goes straight to the
                        // callback.
                        if (callback != null) {
                            callback.onResupplyFailure(message);
                        }
                    } finally {

                    }
                }
            });
        }
    }

    private void showContactServiceDialog(final Activity activity, final String message) {
        if(ActivityUtils.isActivityValid(activity)) {

            new ResupplyDialog(activity)
                    .setCanceled(false)
                    .setContent(ResourceUtils.getStringId(activity, "r1_sdk_contact_service_tips"))
                    .setClickListener(ResourceUtils.getStringId(activity, "r1_sdk_contact_service"), ResourceUtils.getStringId(activity, "r1_sdk_retry_later"), new ClickCallback() {
                        @Override
                        public void onConfirm() {
                            if (callback != null) {
                                callback.onContactService();
                            } else {
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }

                        @Override
                        public void onCancel() {
                            if (callback != null) {
                                callback.onResupplyFailure(message);
                            } else {
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        }
                    })
                    .show();
        }

    }

    public void saveResupplyInfo(final Context context, final ResupplyPurchaseInfo info) {

        // Writing runs on the TaskExecutor; the given context is held until the job runs, then
        // converted to the application context.
        TaskExecutor.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                PurchaseFileUtils.savePurchaseInfo(context.getApplicationContext(), info);
            }
        });
    }
}
