/*
 * Posts the role the user entered to the "role/sdk_report_role" endpoint: its server, id, name,
 * levels and diamond count, plus the stored user id, login token, game code and product id. The
 * request is signed with EncryptUtil over the user id, server code, role id, game code, timestamp
 * and configured secret key, joined in that order; the other fields are outside the signature. A
 * reply whose "result" is 1 is tracked with the data monitor and its "data" object goes to
 * onSuccess. Other results go to onFailure, and transport errors to onError.
 */
package com.lanrato.riversdk.global.util;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.model.LoginInfo;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.global.config.ServerConfig;

import org.json.JSONObject;

/**
 * Reports the server and role the user entered to the SDK server.
 */
public class ServerReportHelper {

    public static void reportServerInfo(Activity activity, final String serverCode, final String roleId, final String roleName,
                                        String roleLevel, String vipLevel, String diamonds, final ResultCallback<JSONObject> callback) {
        String userId = UserInformation.getInstance().getUserId();
        String timeStamp = ActivityUtils.getTimeStamp();
        String gameCode = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        // The secret key only feeds the signature; it is not added to the bundle.
        String secretKey = SdkInformation.getInstance().getConfigMap().getStringData("SECRETKEY");

        Bundle bundle = new Bundle();
        bundle.putString(RequestEntity.USERID, userId);
        bundle.putString(RequestEntity.LOGINTOKEN, UserInformation.getInstance().getStoredLoginToken());
        bundle.putString(RequestEntity.SERVERCODE, serverCode);
        bundle.putString(RequestEntity.ROLEID, roleId);
        bundle.putString(RequestEntity.ROLENAME, roleName);
        bundle.putString(RequestEntity.ROLELEVEL, roleLevel);
        // vipLevel and diamonds use literal keys rather than RequestEntity constants.
        bundle.putString("vipLevel", vipLevel);
        bundle.putString("diamonds", diamonds);
        bundle.putString(RequestEntity.GAMECODE, gameCode);
        bundle.putString(RequestEntity.GAMEID, SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID"));
        bundle.putString("timeStamp", timeStamp);
        // The digest depends on this exact order. For example, user "u1", server "s1", role "r1",
        // game "g", timestamp "t" and key "k" sign the string "u1s1r1gtk".
        bundle.putString("sign", EncryptUtil.encrypt(userId + serverCode + roleId + gameCode + timeStamp + secretKey));

        HttpClient.getInstance().postRequest(activity, ServerConfig.getBaseUrl() + "role/sdk_report_role", new RequestEntity(bundle), true,
                new JsonCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        // optInt gives 0 when "result" is missing or not a number, so a malformed
                        // reply lands in onFailure with code 0 and, if there is no "msg", an empty
                        // message.
                        if (result.optInt("result") == 1) {
                            RiverDataMonitor.getInstance().trackAddServer(new LoginInfo(serverCode, roleId, roleName));
                            // Success always reports code 1; optJSONObject gives null when "data"
                            // is absent or not an object.
                            callback.onSuccess(1, result.optJSONObject("data"));
                        } else {
                            callback.onFailure(result.optInt("result"), result.optString("msg"));
                        }
                    }

                    @Override
                    public void callbackError(String errorMsg) {
                        // Every transport error maps to the fixed code 10001 with the client's
                        // error text.
                        callback.onError(10001, errorMsg);
                    }
                });
    }
}
