/*
 * Sends the SDK start report to the url from the request bundle and records whether this is the
 * first run. init removes the url from the bundle, sets the first-logon flag and either stores the
 * install time or computes and tracks active days, then schedules the report. A shared ReportTask
 * fills in the Google Play id on a worker thread if it is missing, then posts to a main-looper
 * handler that sends the HTTP post. A result of 1 saves the first-run flag; any other result or an
 * error reschedules, for at most three attempts.
 */
package com.lanrato.riversdk.core.tracking;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SdkTrackerManager {

    public static final String LOG_TAG = "SDKTrackerManager";

    /**
     * What-code for report messages; handleMessage ignores any other code.
     */
    public static final int MSG_REPORT = 10000;

    private static String reportUrl;
    private static Context appContext;
    /**
     * Created on the first schedule; later calls reuse it, keeping its first context and bundle
     * and only updating the attempt count.
     */
    private static ReportTask reportTask;
    /**
     * Bound to the main looper, so report starts its HTTP call from the main thread.
     */
    private static ReportHandler handler = new ReportHandler(Looper.getMainLooper());

    private static class ReportHandler extends Handler {

        public ReportHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REPORT) {
                int requestCount = msg.arg1;
                Bundle bundle = (Bundle) msg.obj;
                report(appContext, bundle, requestCount);
            }
        }
    }

    private static class ReportTask implements Runnable {

        private Context context;
        private int requestCount;
        private Bundle bundle;

        public ReportTask(Context context, Bundle bundle) {
            this.context = context;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // The Google Play id is fetched here, off the main thread, only when SdkInformation
            // has none saved.
            if(StringUtils.isEmpty(SdkInformation.getInstance().getGpid())) {
                String gpId = ActivityUtils.getGpId(context);
                SdkInformation.getInstance().saveGpid(context,gpId);
            }
            Message msg = Message.obtain();
            msg.what = MSG_REPORT;
            msg.arg1 = requestCount;
            msg.obj = bundle;
            handler.sendMessage(msg);
        }

        public void setRequestCount(int requestCount) {
            this.requestCount = requestCount;
        }
    }

    public static void init(Context context, Bundle params) {
        appContext = context.getApplicationContext();
        // The url is taken out so it is not sent as a request parameter.
        reportUrl=params.getString("url");
        params.remove("url");

        int activeDays = 0;
        //是否第一次启动（即首装）
        boolean isFirstRunApp = !SpUtils.getBoolean(appContext, AnalyticsManager.FIRST_RUN_FLAG, false);
        // The flag becomes true only after a successful report, so if launch 1's report fails,
        // launch 2 also counts as a first run and overwrites install_time.
        if (isFirstRunApp) {
            UserInformation.getInstance().setFirstLogonFlag(1);
            long installTime = System.currentTimeMillis();
            SpUtils.putLong(appContext, AnalyticsManager.LOG_TAG, AnalyticsManager.INSTALL_TIME, installTime);
        } else {
            UserInformation.getInstance().setFirstLogonFlag(0);
            //记录活跃天数
            long installTime = SpUtils.getLong(appContext, AnalyticsManager.LOG_TAG, AnalyticsManager.INSTALL_TIME, 0L);
            // A missing install time reads as 0. If getDaysSince throws, the error is tracked as
            // reportActiveError with both times and activeDays still 0.
            try {
                activeDays=ActivityUtils.getDaysSince(installTime);
                LogHelper.i(LOG_TAG,"activeDays:"+activeDays);
                RiverDataMonitor.getInstance().trackUserActiveDays(activeDays);
            }
            catch (Exception e){
                e.printStackTrace();
                Map<String, Object> eventData = new HashMap<String, Object>();
                eventData.put("install_time", installTime);
                eventData.put("current_time", System.currentTimeMillis());
                eventData.put("activeDays", activeDays);
                eventData.put("errorMsg", e.toString());
                RiverDataMonitor.getInstance().trackEvent("reportActiveError", eventData);
            }
        }
        scheduleReport(appContext, params, 1);
    }

    private static void scheduleReport(Context context, Bundle bundle, int requestCount) {
        if (reportTask == null) {
            reportTask = new ReportTask(context,bundle);
        }
        //失败轮询3次之后不再轮询
        if (requestCount > 3) {
            // Attempts use counts 1, 2 and 3; the retry scheduled with count 4 stops here, so each
            // init makes at most three posts.
            return;
        }
        reportTask.setRequestCount(requestCount);
        TaskExecutor.getInstance().execute(reportTask);
    }

    private static void report(final Context context,final Bundle bundle, final int requestCount) {
        RequestEntity paramsEntity = new RequestEntity(bundle);
        HttpClient.getInstance().post(context, reportUrl, paramsEntity, false,
                new JsonCallback<JSONObject>() {

                    @Override
                    public void callbackSuccess(JSONObject jsonObject) {
                        // Only result 1 counts as success; a missing result reads as 0 and is
                        // retried.
                        if (jsonObject.optInt("result") == 1) {
                            SpUtils.putBoolean(context, AnalyticsManager.FIRST_RUN_FLAG, true);
                        } else {
                            SdkTrackerManager.scheduleReport(context, bundle, requestCount + 1);
                        }
                    }

                    @Override
                    public void callbackError(String message) {
                        // Network or parse errors retry at once with no delay.
                        SdkTrackerManager.scheduleReport(context, bundle, requestCount + 1);
                    }
                });
    }
}
