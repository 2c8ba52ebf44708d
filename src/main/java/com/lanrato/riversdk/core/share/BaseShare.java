package com.lanrato.riversdk.core.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.FileUtils;
import com.lanrato.riversdk.core.callback.JsonCallback;
import com.lanrato.riversdk.core.callback.ResultCallback;
import com.lanrato.riversdk.core.http.HttpClient;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.share.callback.ShareCallback;
import com.lanrato.riversdk.core.social.callback.SocialCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * The server side of a share for award, shared by the platforms: the server time, the share
 * content (with the picture uploaded along), and the award once the platform has shared.
 */
public abstract class BaseShare {
    private static final String TAG = "BaseShare";
    /** Code of a request that did not reach the server or got no JSON back. */
    protected static final int REQUEST_ERROR = 10001;
    protected static final String TIMESTAMP = RequestEntity.FB_TIMESTAMP;

    /** The data object of a successful share content answer. */
    protected interface ContentListener {
        void onContent(JSONObject data);
    }

    /** The share's params, once they hold the server's time difference. */
    protected interface ParamsListener {
        void onParams(Bundle params);
    }

    /** A platform step whose success goes on; cancel (-1), error and failure end the share. */
    public abstract static class SocialStep implements SocialCallback<Bundle> {
        private final ShareCallback callback;

        public SocialStep(ShareCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel() {
            callback.onFinished(-1, "cancel");
        }

        @Override
        public void onError(int code, String msg, Map<String, Object> extMap) {
            callback.onFinished(code, msg);
        }

        @Override
        public void onFailure(int code, String msg) {
            callback.onFinished(code, msg);
        }
    }

    /** The user, game and role the award goes to, and the kind of share. */
    protected Bundle buildShareParams(ShareAwardInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString(RequestEntity.USERID, nonNull(UserInformation.getInstance().getUserId()));
        bundle.putString(RequestEntity.LOGINTOKEN, nonNull(UserInformation.getInstance().getStoredLoginToken()));
        bundle.putString(RequestEntity.GAMECODE, nonNull(SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE")));
        bundle.putString(RequestEntity.GAMEID, nonNull(SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID")));
        bundle.putString(RequestEntity.SERVERID, nonNull(info.serverId));
        bundle.putString(RequestEntity.ROLEID, nonNull(info.roleId));
        bundle.putString(RequestEntity.ROLENAME, nonNull(info.roleName));
        bundle.putString(RequestEntity.SHARE_TYPE, nonNull(info.shareType));
        bundle.putString("isPic", info.withPicture ? "1" : "0");
        return bundle;
    }

    /** Whether the picture can be shared; if not, the share ends here with code 0. */
    protected boolean checkPicFile(Activity activity, String picFile, ShareCallback callback) {
        if (FileUtils.checkFile(picFile)) {
            return true;
        }
        LogHelper.w(TAG, "checkPicFile the picture is missing or empty: " + picFile);
        callback.onFinished(0, "picture not found: " + picFile);
        return false;
    }

    /** Marks the share as one that carries a picture. */
    protected void prepareShareInfo(ShareAwardInfo info) {
        info.withPicture = true;
    }

    /** The server's time in seconds. */
    protected void fetchServerTime(Activity activity, String url, String secretKey, Bundle bundle, final ResultCallback<Long> callback) {
        RequestEntity requestEntity = new RequestEntity(bundle);
        requestEntity.put(TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000));
        requestEntity.put(RequestEntity.SIGN, buildSign(requestEntity, secretKey));
        HttpClient.getInstance().postRequest(activity, url, requestEntity, true, new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonData) {
                JSONObject data = jsonData.optJSONObject("data");
                if (isResponseSuccess(jsonData, null) && data != null) {
                    callback.onSuccess(1, data.optLong("TIMESTAMP"));
                } else {
                    callback.onFailure(jsonData.optInt("result"), jsonData.optString("msg"));
                }
            }

            @Override
            public void callbackError(String msg) {
                callback.onError(REQUEST_ERROR, msg);
            }
        });
    }

    /**
     * The start of a platform's share: a given picture must be there and marks the share as one
     * with a picture; then the params, with the difference between the server's clock and this
     * one, go to next.
     */
    protected void startShare(Activity activity, String appHost, String secretKey, ShareAwardInfo info, String imagePath,
                              final ShareCallback callback, final ParamsListener next) {
        if (!TextUtils.isEmpty(imagePath)) {
            if (!checkPicFile(activity, imagePath, callback)) {
                return;
            }
            prepareShareInfo(info);
        }
        final Bundle bundle = buildShareParams(info);
        fetchServerTime(activity, appHost + "common/time", secretKey, bundle, new ResultCallback<Long>() {
            @Override
            public void onSuccess(int code, Long serverTime) {
                bundle.putLong(RequestEntity.DIFFERENCE, serverTime - System.currentTimeMillis() / 1000);
                next.onParams(bundle);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFinished(code, msg);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onFinished(code, msg);
            }
        });
    }

    /** MD5 over user, server, role, game code, timestamp and the secret key. */
    protected String buildSign(RequestEntity requestEntity, String secretKey) {
        return EncryptUtil.encrypt(requestEntity.getValue(RequestEntity.USERID) + requestEntity.getValue(RequestEntity.SERVERID)
                + requestEntity.getValue(RequestEntity.ROLEID) + requestEntity.getValue(RequestEntity.GAMECODE)
                + requestEntity.getValue(TIMESTAMP) + secretKey);
    }

    /** Whether the answer's result is 1; if not and there is a callback, the share ends with code 0. */
    protected boolean isResponseSuccess(JSONObject jsonData, ShareCallback callback) {
        if (jsonData != null && jsonData.optInt("result") == 1) {
            return true;
        }
        if (callback != null) {
            callback.onFinished(0, jsonData == null ? "" : jsonData.optString("msg"));
        }
        return false;
    }

    /**
     * Asks the server what to share; with a picture file the picture is uploaded along as "pic".
     * The answer's TOKEN is kept in the params for the award.
     */
    protected void requestShareContent(Activity activity, String url, String picFile, String secretKey, final Bundle bundle,
                                       final ShareCallback callback, final ContentListener listener) {
        RequestEntity requestEntity = signed(bundle, secretKey);
        JsonCallback<JSONObject> answer = new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonData) {
                JSONObject data = jsonData.optJSONObject("data");
                if (isResponseSuccess(jsonData, callback)) {
                    bundle.putString(RequestEntity.TOKEN, data.optString("TOKEN"));
                    listener.onContent(data);
                }
            }

            @Override
            public void callbackError(String msg) {
                callback.onFinished(REQUEST_ERROR, msg);
            }
        };
        if (TextUtils.isEmpty(picFile)) {
            HttpClient.getInstance().postRequest(activity, url, requestEntity, true, answer);
        } else {
            HttpClient.getInstance().uploadFile(activity, url, "pic", picFile, requestEntity, true, answer);
        }
    }

    /** Asks the server for the award of the share; result 1 ends the share with code 1. */
    protected void requestAward(Activity activity, String url, String secretKey, Bundle bundle, final ShareCallback callback) {
        HttpClient.getInstance().postRequest(activity, url, signed(bundle, secretKey), true, new JsonCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject jsonData) {
                if (isResponseSuccess(jsonData, callback)) {
                    callback.onFinished(1, jsonData.optString("msg"));
                }
            }

            @Override
            public void callbackError(String msg) {
                callback.onFinished(REQUEST_ERROR, msg);
            }
        });
    }

    private RequestEntity signed(Bundle bundle, String secretKey) {
        RequestEntity requestEntity = new RequestEntity(bundle);
        requestEntity.put(TIMESTAMP, String.valueOf(System.currentTimeMillis() / 1000 + bundle.getLong(RequestEntity.DIFFERENCE)));
        requestEntity.put(RequestEntity.SIGN, buildSign(requestEntity, secretKey));
        return requestEntity;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
