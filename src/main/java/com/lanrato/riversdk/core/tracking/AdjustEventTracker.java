/*
 * Maps event names to Adjust event tokens read from the event_types.json asset, then sends the
 * events. init stores the application context, starts a background load of the token file and
 * creates a dedicated HandlerThread. Both track methods post to that thread, which looks up the
 * token, loading the file again if the map is still empty, and falls back to a configured default
 * event name. init must run before either track method, because workHandler is created there.
 */
package com.lanrato.riversdk.core.tracking;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.AssetUtils;
import com.lanrato.riversdk.common.utils.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将事件名称映射为event_types.json中配置的adjust事件token并上报.
 */
public class AdjustEventTracker {

    public static final String LOG_TAG = "AdjustEventManager";
    //adjust事件token映射文件
    public static final String EVENT_TYPES_FILE = "event_types.json";
    //JSON文件中事件数组的key
    public static final String EVENTS_KEY = "events";
    //映射key
    public static final String NAME_KEY = "name";
    //映射token
    public static final String TOKEN_KEY = "token";

    //sdk事件在type对应json内的键值
    public static final String SDK_EVENT = "sdk_event";
    //game事件在type对应json内的键值
    public static final String GAME_EVENT = "game_event";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile AdjustEventTracker instance = null;

    /**
     * Guards the filling of tokenMap, so the preload task and a lookup on the work thread do not
     * both parse the file.
     */
    private Object lock = new Object();

    private Context appContext;

    private Handler workHandler;
    private HandlerThread workThread;

    /**
     * Filled once from the asset; entries with an empty name are skipped, while an empty token is
     * stored as-is.
     */
    private final Map<String, String> tokenMap = new HashMap<>();

    private AdjustEventTracker() {

    }

    public static AdjustEventTracker getInstance() {
        if (instance == null) {
            synchronized (AdjustEventTracker.class) {
                if (instance == null) {
                    instance = new AdjustEventTracker();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.appContext = context.getApplicationContext();
        //异步预加载token文件
        preloadEventTokens(appContext);
        workThread = new HandlerThread("track-adjust-event-thread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Parses {"events":[{"name":...,"token":...}]} only while the map is empty; a missing or empty
     * asset leaves it empty, so the next lookup tries again. On a JSON error, entries added before
     * the bad element stay. Example: [{"name":"login","token":"abc"}] gives login -> abc.
     */
    private void loadEventTokens(Context context) {
        synchronized (lock) {
            if (tokenMap.keySet().isEmpty()) {
                String eventFileContent = AssetUtils.readAsset(EVENT_TYPES_FILE, context);
                if (TextUtils.isEmpty(eventFileContent)) {
                    return;
                }

                try {
                    JSONObject root = new JSONObject(eventFileContent);
                    JSONArray array = root.getJSONArray(EVENTS_KEY);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String name = object.optString(NAME_KEY);
                        String token = object.optString(TOKEN_KEY);
                        if (!TextUtils.isEmpty(name)) {
                            tokenMap.put(name, token);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据事件名称，获取已配置在adjust后台中对应事件的token.
     *
     * @param eventName
     * @return
     */
    public String getEventToken(String eventName) {
        // Null or empty names return null without loading the map.
        if (TextUtils.isEmpty(eventName)) {
            return null;
        }
        synchronized (lock) {
            // Taking the same lock waits for a running preload to finish, and the emptiness check
            // inside loadEventTokens then skips a second parse.
            if(tokenMap.isEmpty()){
                loadEventTokens(appContext);
            }
        }

        String token = tokenMap.get(eventName);
        LogHelper.i(LOG_TAG, "getTransformedEventName token=" + token);
        return token;
    }

    /**
     * Runs on TaskExecutor, so the asset is parsed during init without blocking the caller.
     */
    private void preloadEventTokens(final Context context) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadEventTokens(context);
            }
        });
    }

    /**
     * 上报的事件需要和adjust后台事件配置做一下映射.
     * 上报数据可能不存在相应的在adjust后台的配置事件，如果不存在就用一个默认的事件上报。
     *
     * @param eventType
     * @param svrEventId
     * @param data
     */
    public void trackGameEvent(final String eventType,final String svrEventId, final Map<String, Object> data) {
        // The lookup and the send run on the work thread in posting order. If svrEventId has no
        // token, or an empty one, the game_event entry is used; if that is also missing, the event
        // is dropped with an error log.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String token = getEventToken(svrEventId);
                if (TextUtils.isEmpty(token)) {
                    token = getEventToken(GAME_EVENT);
                }

                if (!TextUtils.isEmpty(token)) {
                    //触发事件
                    AnalyticsManager.getInstance().getAdjustPlatform().trackEvent(token, data);
                } else {
                    LogHelper.e(LOG_TAG, String.format("%s or %s could not macth any adjust event token",
                            svrEventId, GAME_EVENT));
                }
            }
        });
    }

    /**
     * Android SDK内的事件，需要用一个配置的事件来上报.
     *
     * @param data
     */
    public void trackSdkEvent(final String eventType, final Map<String, Object> data) {
        // Every SDK event is sent under the single sdk_event token, with its own data map.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                String token = getEventToken(SDK_EVENT);
                if (!TextUtils.isEmpty(token)) {
                    AnalyticsManager.getInstance().getAdjustPlatform().trackEvent(token, data);
                } else {
                    LogHelper.e(LOG_TAG, "sdk_event token has not been config on the adjust platform! ");
                }
            }
        });
    }
}
