/*
 * Wraps KakaoLinkService for two asynchronous calls, image upload and feed sharing, and adapts
 * each SDK ResponseCallback to the small ShareCallback interface. Each SDK response reaches the
 * caller as one onSuccess or onFailed call. ERROR_UNKNOWN is used when the SDK gives a null error
 * or an unusable response.
 */
package com.lanrato.riversdk.functions.kakao;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.kakao.kakaolink.v2.KakaoLinkResponse;
import com.kakao.kakaolink.v2.KakaoLinkService;
import com.kakao.message.template.ButtonObject;
import com.kakao.message.template.ContentObject;
import com.kakao.message.template.FeedTemplate;
import com.kakao.message.template.LinkObject;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.storage.ImageUploadResponse;

import java.io.File;

import org.json.JSONObject;

public class KakaoShareWrapper {

    public final static String TAG = "KakaoWrapper";
    /**
     * Code reported when the SDK gives no ErrorResult or an empty response.
     */
    public final static int ERROR_UNKNOWN =  -1900;

    public void uploadImage(Context context, String file, final ShareCallback<String> callback){
        LogHelper.i(TAG, "shareContentTemplate uploadFile = " + file);
        File uploadFile = new File(file);
        // The false flag is passed straight to the SDK. Success yields only the original image's
        // URL, and a response without an original is reported as a failure.
        KakaoLinkService.getInstance().uploadImage(context, false, uploadFile, new ResponseCallback<ImageUploadResponse>() {
            @Override
            public void onFailure(ErrorResult errorResult) {
                if(errorResult != null){
                    callback.onFailed(errorResult.getErrorCode(),errorResult.getErrorMessage());
                } else {
                    callback.onFailed(ERROR_UNKNOWN, "unknown error!");
                }
            }

            @Override
            public void onSuccess(ImageUploadResponse result) {
                if(result != null && result.getOriginal() != null){
                    callback.onSuccess(result.getOriginal().getUrl());
                } else {
                    callback.onFailed(ERROR_UNKNOWN, "unknown error!");
                }
            }
        });
    }

    public void shareFeedTemplate(Context context, String title, String desc, String imgUrl, String link, final ShareCallback<JSONObject> callback){
        LogHelper.i(TAG, "shareContentTemplate title = " + title + " desc " + desc + " imgUrl = " + imgUrl  + " link = " + link);
        // The link is set only as the mobile web URL of the content.
        ContentObject contentObject = ContentObject.newBuilder(title, imgUrl, desc, LinkObject.newBuilder().setMobileWebUrl(link).build()).build();
        // One button with an empty title and an empty link, added twice to the template.
        ButtonObject buttonObject = new ButtonObject("", LinkObject.newBuilder().build());
        FeedTemplate params = FeedTemplate.newBuilder(contentObject).addButton(buttonObject).addButton(buttonObject)
                .build();
        KakaoLinkService.getInstance().sendDefault(context, params, new ResponseCallback<KakaoLinkResponse>() {

            @Override
            public void onFailure(ErrorResult errorResult) {
                if(errorResult != null){
                    callback.onFailed(errorResult.getErrorCode(),errorResult.getErrorMessage());
                } else {
                    callback.onFailed(ERROR_UNKNOWN, "unknown error!");
                }
            }

            @Override
            public void onSuccess(KakaoLinkResponse result) {
                if(result != null){
                    // Success passes on only the response's argument message.
                    callback.onSuccess(result.getArgumentMsg());
                } else {
                    callback.onFailed(ERROR_UNKNOWN, "unknown error!");
                }
            }
        });
    }

    /**
     * onFailed gets either the SDK's error code and message, or ERROR_UNKNOWN with a fixed text.
     */
    public interface ShareCallback<T> {
        void onSuccess(T result);
        void onFailed(int errorCode , String errorMsg);
    }
}
