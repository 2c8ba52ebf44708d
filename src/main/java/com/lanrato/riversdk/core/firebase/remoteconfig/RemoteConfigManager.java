package com.lanrato.riversdk.core.firebase.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.GsonUtils;
import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.core.model.PrefKeys;

/**
 * Keeps the values fetched from Firebase Remote Config and reads the condition events from them.
 */
public class RemoteConfigManager {

    public static final String TAG = "RemoteConfigManager";
    private static final String SP_NAME = "REMOTE_CONFIG_STORAGE";
    private static final String PREDICTION_FUNC_KEY = "PREF_PREDICTION_FUNC";

    private static volatile RemoteConfigManager instance;

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * The app's remote-config key: its package name with "." as "_" (e.g. com_a_game), as remote
     * config keys take no dots.
     */
    public static String getConfigKey(Context context) {
        return context.getPackageName().replace('.', '_');
    }

    public void setPredictionFunc(Context context, String predictionfunc) {
        SpUtils.putString(context, SP_NAME, PREDICTION_FUNC_KEY, predictionfunc);
    }

    public void setRemoteValue(Context context, String value) {
        LogHelper.i(TAG, "setRemoteValue value=" + value);
        SpUtils.putString(context, SP_NAME, PrefKeys.CONDITION_EVENT_KEY, value);
    }

    /**
     * Null when no remote value is kept or it is not a condition-event JSON object.
     */
    public ConditionEvent getConditionEvent(Context context) {
        String value = SpUtils.getString(context, SP_NAME, PrefKeys.CONDITION_EVENT_KEY, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return GsonUtils.getGson().fromJson(value, ConditionEvent.class);
        } catch (JsonSyntaxException e) {
            LogHelper.e(TAG, "remote value is not a condition event: " + value);
            return null;
        }
    }
}
