package com.lanrato.riversdk.global.deeplink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.global.config.ServerConfig;

import org.json.JSONObject;

/**
 * Keeps the deep link the app was opened with (stored as the "deepLinkURL" and "Isdblink" sent
 * with every request) and, once a role has entered a server, reports it once.
 */
public class DeepLinkManager {

    public static final String TAG = "DeepLinkManager";
    private static final DeepLinkManager instance = new DeepLinkManager();

    private String pendingLink;

    public static DeepLinkManager getInstance() {
        return instance;
    }

    public void handleIntent(Context context, Intent intent) {
        if (intent != null && intent.getData() != null) {
            LogHelper.i(TAG, "deep link " + intent.getData());
            UserInformation.getInstance().setDeeplinkUrl(context, intent.getData().toString());
            UserInformation.getInstance().setDeeplinkFlag(context, 1);
        }
    }

    public void handleNewIntent(Activity activity, Intent intent) {
        handleIntent(activity.getApplicationContext(), intent);
    }

    /** Picks up a stored link that is not reported yet. */
    public void checkLink(Activity activity) {
        String link = UserInformation.getInstance().getDeeplinkUrl();
        pendingLink = UserInformation.getInstance().getDeeplinkFlag() == 1 && StringUtils.isNotEmpty(link) ? link : null;
    }

    /** Marks the picked-up link as handled, so the following requests no longer flag it as new. */
    public void syncLink(Activity activity) {
        if (pendingLink != null) {
            UserInformation.getInstance().setDeeplinkFlag(activity, 0);
        }
    }

    /** Reports the picked-up link with the role; a reported link is forgotten. */
    public void reportLink(final Activity activity) {
        if (pendingLink == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(RequestEntity.USERID, UserInformation.getInstance().getUserId());
        bundle.putString(RequestEntity.ROLEID, UserInformation.getInstance().getRoleId());
        bundle.putString("link", pendingLink);
        pendingLink = null;
        HttpClient.getInstance().postRequest(activity, ServerConfig.getBaseUrl() + "deeplink/sdk_report", new RequestEntity(bundle), true,
                new JsonCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        if (result.optInt("result") == 1) {
                            UserInformation.getInstance().setDeeplinkUrl(activity, "");
                        }
                    }

                    @Override
                    public void callbackError(String errorMsg) {
                        LogHelper.w(TAG, "report link failed: " + errorMsg);
                    }
                });
    }
}
