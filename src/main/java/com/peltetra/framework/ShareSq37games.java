/*
 * Bridges the plugin framework's share interface to the River SDK's social share. Construction
 * stores the context and this instance in static fields and posts SDK initialisation to the main
 * thread through Sq37gamesWrapper. share later parses the JSON in shareInfo on the main thread and
 * starts a background thread for the SDK call. Outcomes are reported through shareResult to
 * ShareWrapper, always naming the most recently constructed instance, so share itself returns
 * nothing.
 */
package com.peltetra.framework;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.share.SocialType;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSq37games implements InterfaceShare {

    /**
     * Static although assigned per instance, so all instances share the context of the latest
     * construction; share casts it to Activity, so it has to be one.
     */
    private static Context mContext;
    private static InterfaceShare mShareInterface = null;
    private static final  String TAG = "ShareSq37games";

    private String imageFilePath;

    public ShareSq37games(Context context) {
        this.mContext = context;
        mShareInterface = this;
        configDeveloperInfo(Wrapper.getDeveloperInfo());
    }

    private void configDeveloperInfo(final Hashtable<String, String> curCPInfo) {
        Log.d(TAG, "configDeveloperInfo(" + curCPInfo.toString() + ")invoked!");
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Maps init results onto share codes: success becomes 0 and failure 1, both passed
                // to shareResult with the SDK's message.
                ILoginCallback loginCallback = new ILoginCallback() {

                    @Override
                    public void onFailed(int resultCode, String msg) {
                        shareResult(1, msg);
                    }

                    @Override
                    public void onSuccessed(int resultCode, String msg) {
                        shareResult(0, msg);
                    }
                };
                boolean initResult = Sq37gamesWrapper.getInstance().initSDK(mContext, ShareSq37games.TAG, curCPInfo, mShareInterface, loginCallback);
                // Covers only a false return from initSDK; a failure the SDK reports later reaches
                // loginCallback.onFailed instead, and once initSDK has started it returns true at
                // once on later calls.
                if (!initResult) {
                    shareResult(1, "initSDK false");
                }
            }
        });
    }

    @Override
    public void setDebugMode(boolean debug) {
    }


    @Override
    public void share(final Hashtable<String, String> shareInfo) {

        try {
            Log.d(TAG, "share params: ");

            // All parsing happens inside the posted runnable, so a JSONException is reported
            // through shareResult rather than reaching the outer catch, which only sees failures
            // from posting the runnable itself.
            PluginWrapper.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // "data" must be JSON whose "description" value is itself a JSON string
                    // holding the five fields below. A missing field throws JSONException, which
                    // is printed and reported as a failed share.
                    String data = shareInfo.get("data");
                    Log.d(TAG, data);

                    try {
                        JSONObject dataObject = new JSONObject(data);

                        String description = dataObject.getString("description");
                        Log.d(TAG, description);
                        JSONObject object = new JSONObject(description);
                        final   String diffId = object.getString("Diff_Id");
                        final   String prePare = object.getString("Pre_Pare");
                        final   String serverId = object.getString("Server_Id");
                        final   String roleId = object.getString("Role_Id");
                        final   String roleName = object.getString("Role_Name");

                        //1/facebook 2/kakao
                        final SocialType[] socialType = {null};

                        // Any Diff_Id other than "1" or "2" leaves the element null, and null is
                        // then passed to the SDK as the social type.
                        if ("1".equals(diffId)) {
                            Log.d(TAG, "---------diffId = 1--------");
                            socialType[0] = SocialType.FACEBOOK_TYPE;
                        } else if ("2".equals(diffId)) {
                            Log.d(TAG, "---------diffId = 2--------");
                            socialType[0] = SocialType.KAKAO_TYPE;
                        }

                        // socialType is a one-element array so the effectively final reference can
                        // be read inside this runnable after its element was set above; the SDK
                        // call runs on a new thread rather than on the main thread that parsed the
                        // data.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Log.d(TAG, " socialType:" + socialType[0] + " diffId:" + diffId + " prePare:" + prePare + " serverId:" + serverId + " roleId:" + roleId + " roleName:" + roleName);

                                    Sq37gamesWrapper.getInstance().riverSDKApi.sqSDKShareToSocialAPP(
                                            (Activity) mContext,
                                            socialType[0],
                                            diffId,
                                            prePare,
                                            serverId,
                                            roleId,
                                            roleName,
                                            new SDKCallback() {
                                                @Override
                                                public void onResult(int statusCode, Map<String, String> result) {
                                                    // Status 1 is the SDK's success and is reported as
                                                    // code 23; every other status is reported as 1.
                                                    if (1 == statusCode) {
                                                        Log.d(TAG, "sqSDKShareToSocialAPP onResult Success，" + "statusCode=" + statusCode + " msg=" + result.get("msg"));
                                                        shareResult(23,"share success");

                                                    } else {
                                                        Log.d(TAG, "sqSDKShareToSocialAPP onResult Failed，" + "statusCode=" + statusCode + " msg=" + result.get("msg"));
                                                        shareResult(1,"share failed");

                                                    }
                                                }
                                            });
                                } catch (Exception e) {
                                    // An exception here is only printed, so no shareResult is sent
                                    // for it.
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        shareResult(1,"share failed");
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "share Error", e);
        }
    }


    /**
     * Uses the static mShareInterface, so the result is attributed to the most recently
     * constructed instance even when called on an older one.
     */
    public void shareResult(int code, String msg) {
        Log.d(TAG, "shareResult( " + code + ", " + msg + ") invoked!");
        ShareWrapper.onShareResult(mShareInterface, code, msg);
    }

    @Override
    public String getPluginId() {
        return Sq37gamesWrapper.getInstance().getPluginId();
    }

    @Override
    public String getPluginVersion() {
        return Sq37gamesWrapper.getInstance().getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        return Sq37gamesWrapper.getInstance().getSDKVersion();
    }


}
