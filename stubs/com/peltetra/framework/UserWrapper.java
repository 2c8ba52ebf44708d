/*
 * Stand-in for the game's plug-in framework (host): the user plug-in's results and the
 * access-token exchange. The exchange answers from the request it gets: the pid it was sent,
 * with the host's prefix (system property "peltetra.pid_prefix") and the user type sent.
 */
package com.peltetra.framework;

import android.content.Context;

import com.peltetra.Util.SdkHttpListener;

import org.json.JSONObject;

import java.util.Hashtable;

public class UserWrapper {

    public static void onActionResult(InterfaceUser source, int code, String msg) {
        PluginWrapper.deliver(source, code, msg);
    }

    public static Hashtable<String, String> getAccessTokenInfo(String serverName, String token, String refreshToken,
            String pid, String nickname, String userType, String customData, String loginTime, String sign,
            String platformSdkData, String ext1, String ext2, String ext3) {
        Hashtable<String, String> info = new Hashtable<>();
        String[] keys = {"server_name", "token", "refresh_token", "pid", "nickname", "user_type", "custom_data",
                "login_time", "sign", "platform_sdk_data", "ext1", "ext2", "ext3"};
        String[] values = {serverName, token, refreshToken, pid, nickname, userType, customData, loginTime, sign,
                platformSdkData, ext1, ext2, ext3};
        for (int i = 0; i < keys.length; i++) {
            if (values[i] != null) {
                info.put(keys[i], values[i]);
            }
        }
        return info;
    }

    public static void getAccessToken(Context ctx, final Hashtable<String, String> accessTokenInfo,
            final SdkHttpListener listener) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String pid = accessTokenInfo.get("pid");
                if (pid == null || pid.isEmpty()) {
                    listener.onError();
                    return;
                }
                try {
                    JSONObject data = new JSONObject()
                            .put("pid", pid)
                            .put("pid_prefix", System.getProperty("peltetra.pid_prefix", "sq37_"))
                            .put("user_type", accessTokenInfo.get("user_type"));
                    listener.onResponse(new JSONObject().put("status", "ok").put("data", data).toString());
                } catch (Exception e) {
                    listener.onError();
                }
            }
        });
    }

    public static LoginCallbackDataInfo handlerLoginDataFromServer(String responseStr) {
        try {
            JSONObject json = new JSONObject(responseStr);
            JSONObject data = json.getJSONObject("data");
            if (!"ok".equals(json.optString("status")) || data.optString("pid").isEmpty()) {
                return null;
            }
            LoginCallbackDataInfo info = new LoginCallbackDataInfo();
            info.pid = data.getString("pid");
            info.pid_prefix = data.optString("pid_prefix");
            info.user_type = data.optString("user_type");
            return info;
        } catch (Exception e) {
            return null;
        }
    }
}
