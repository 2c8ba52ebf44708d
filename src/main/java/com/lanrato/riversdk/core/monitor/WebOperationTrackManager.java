/*
 * Collects UI operations reported from web pages as JSON strings, stores each one in SQLite
 * through a background writer, and groups typed ones in memory so they can be sent as
 * "custom_sdk_ui" analytics events. addOperation queues a node for the writer task, which it
 * starts once, and files the node under its type in mOperationMap. That type also becomes the
 * current one, under which interceptUrl records outside hosts. reportThirdPartPayResult sends and
 * drops one type. reportOperations sends every type and then clears the map and stored rows.
 * reportExistedOperations rebuilds a map from rows left in the database and sends that. The public
 * mutators and the reporting task all lock on the manager instance.
 */
package com.lanrato.riversdk.core.monitor;

import android.net.Uri;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;
import com.lanrato.riversdk.common.utils.TimeUtils;
import com.lanrato.riversdk.core.monitor.dao.WebOperationsDao;
import com.lanrato.riversdk.core.monitor.model.WebOperationNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class WebOperationTrackManager {

    public static final String TAG = "WebOperationTrackManager";
    private volatile static WebOperationTrackManager instance;

    private static final String TYPE = "type";
    private static final String EVENT = "event";
    private static final String EXTENTPARAM = "extentParam";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String RESULT = "result";

    /**
     * interceptUrl treats any host containing this string as the SDK's own; it is set through
     * setSDKBaseUrl.
     */
    private String mBaseUrl;
    /**
     * Type of the latest typed operation, under which interceptUrl files hosts; it is cleared when
     * a pay result is reported or the live map is reset.
     */
    private String mCurrentOperationType;
    /**
     * Maps each type to its entries in arrival order: "operation|extentParam", "operation" alone,
     * or an intercepted host.
     */
    private Map<String, List<String>> mOperationMap = new HashMap<>();
    /**
     * Hands nodes from callers to the single writer task, so inserts run off the calling thread in
     * arrival order.
     */
    private BlockingDeque<WebOperationNode> mOperationQueue = new LinkedBlockingDeque<>();
    private AtomicBoolean mIsStartOperate = new AtomicBoolean(false);

    public static WebOperationTrackManager getInstance() {
        if (instance == null) {
            synchronized (WebOperationTrackManager.class) {
                if (instance == null) {
                    instance = new WebOperationTrackManager();
                }
            }
        }
        return instance;
    }

    private WebOperationTrackManager() {

    }

    /**
     * The writer loops forever: take() blocks while the queue is empty, and an interrupt is
     * printed and the loop goes on.
     */
    public void startRecordOprations() {
        if (!mIsStartOperate.get()) {
            LogHelper.i(TAG, "startRecordOprations");
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        WebOperationNode node;
                        try {
                            node = mOperationQueue.take();
                            WebOperationsDao.getInstance().insert(node);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // The flag is set only after the task is submitted; addOperation calls this while
            // holding the instance lock.
            mIsStartOperate.set(true);
        }
    }

    /**
     * 上报数据库中已存在的操作记录
     */
    public void reportExistedOperations() {
        LogHelper.i(TAG, "reportExistedOperations");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // One cutoff serves both the query and the later deleteBefore, so rows read here
                // are the ones deleted, and rows the writer adds meanwhile stay.
                long currentTime = System.currentTimeMillis();
                List<WebOperationNode> existedOperations = WebOperationsDao.getInstance().queryListBefore(currentTime);
                if (0 == existedOperations.size()) {
                    return;
                }
                LogHelper.i(TAG, "existedOperations size=" + existedOperations.size());
                Map<String, List<String>> eventMap = new HashMap<>();
                for (WebOperationNode node : existedOperations) {
                    addOperation(node, eventMap);
                }
                // reportOperations ends with reset(), which deletes only the rows read above and
                // leaves the live mOperationMap as it is.
                reportOperations(eventMap, currentTime);
            }
        });
    }

    /**
     * 存储并记录界面操作信息
     *
     * @param details
     */
    public synchronized void addOperation(String details) {
        LogHelper.i(TAG, "addOperation");
        try {
            // Malformed JSON throws here, and the operation is dropped once the stack trace is
            // printed.
            JSONObject json = new JSONObject(details);
            String type = json.optString(TYPE);
            String operation = json.optString(EVENT);
            String extentParam = json.optString(EXTENTPARAM);
            // The stored time string is compared against TimeUtils.formatTime output by the DAO's
            // time queries, so both must share a format.
            WebOperationNode node = new WebOperationNode(type, operation, extentParam, TimeUtils.getCurrentTime());
            // Every parsed operation is queued for storage, even an untyped one, but only typed
            // ones are grouped below.
            mOperationQueue.add(node);
            startRecordOprations();
            if (!TextUtils.isEmpty(type)) {
                mCurrentOperationType = type;
                addOperation(node, mOperationMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, operation "click" with extentParam "btn1" adds "click|btn1" under its type, and
     * with an empty extentParam adds "click"; a node with an empty type adds nothing.
     */
    private void addOperation(WebOperationNode node, Map<String, List<String>> map) {
        if (!TextUtils.isEmpty(node.getType())) {
            List<String> operations = map.get(node.getType());
            if (operations == null) {
                operations = new ArrayList<>();
                map.put(node.getType(), operations);
            }
            StringBuilder builder = new StringBuilder(node.getOperation());
            if (!node.getExtentParam().isEmpty()) {
                builder.append("|");
                builder.append(node.getExtentParam());
            }
            operations.add(builder.toString());
        }
    }

    /**
     * 上报第三方支付结果
     *
     * @param result
     */
    public synchronized void reportThirdPartPayResult(String result) {
        LogHelper.i(TAG, "reportThirdPartPayResult");
        try {
            // A result without a "type" field gives null, so type.isEmpty() throws into the catch
            // and nothing is reported or removed.
            Map<String, String> json = GsonUtils.getGson().fromJson(result, Map.class);
            final String type = json.get(TYPE);
            if (!type.isEmpty()) {
                List<String> operations = mOperationMap.get(type);
                Map<String, Object> params = new HashMap<>();
                params.put("operations", operations);
                // putAll runs after "operations" is set, so a field of that name in the result
                // replaces the recorded list.
                params.putAll(json);
                RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", type, params);
                mOperationMap.remove(type);
                mCurrentOperationType = null;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // All stored rows of this type are deleted on the executor, after the
                        // event is sent.
                        WebOperationsDao.getInstance().deleteBy(type);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the reported map (and the current type when it is the live one) and deletes the
     * stored rows created before the given time.
     */
    private void reset(Map<String, List<String>> map, long before) {
        map.clear();
        if (map == mOperationMap) {
            mCurrentOperationType = null;
        }
        WebOperationsDao.getInstance().deleteBefore(before);
    }

    private void reportOperations(final Map<String, List<String>> map, final long before) {
        LogHelper.i(TAG, "reportOperations");
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Holding the manager lock keeps addOperation and interceptUrl from changing the
                // live map while it is iterated and cleared.
                synchronized (WebOperationTrackManager.this) {
                    Iterator<String> typeIterator = map.keySet().iterator();
                    while (typeIterator.hasNext()) {
                        String currType = typeIterator.next();
                        List<String> operations = map.get(currType);
                        Map<String, Object> params = new HashMap<>();
                        params.put("operations", operations);
                        RiverDataMonitor.getInstance().trackEvent("custom_sdk_ui", currType, params);
                    }
                    reset(map, before);
                }
            }
        });
    }

    /**
     * 记录不属于sdk域名的请求host
     *
     * @param url
     */
    public synchronized void interceptUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // An unparsable URL or one without a host yields null and is skipped; mBaseUrl must be
            // set before the contains check.
            if (host != null && !host.contains(mBaseUrl)) {
                List<String> operations = mOperationMap.get(mCurrentOperationType);
                // A host is added once per type, and only when the current type already has a list
                // in the map.
                if (operations != null && !operations.contains(host)) {
                    operations.add(host);
                }
            }

        }
    }

    public boolean existOperations() {
        return mOperationMap.size() > 0;
    }

    /**
     * Reports the live map. reset() then clears it and deletes the rows stored before this call.
     */
    public void reportOperations() {
        // The live map is read when the task runs, so entries added after this call but before the
        // task takes the lock are reported and cleared as well.
        reportOperations(mOperationMap, System.currentTimeMillis());
    }

    public void setSDKBaseUrl(String url) {
        this.mBaseUrl = url;
    }


}
