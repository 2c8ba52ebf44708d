/*
 * Stand-in for the Kakao SDK's KakaoLinkService: an upload answers with the file's own location,
 * a feed message is "sent" at once and answers with the template's fields.
 */
package com.kakao.kakaolink.v2;

import android.content.Context;

import com.kakao.message.template.FeedTemplate;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.storage.ImageUploadResponse;

import java.io.File;

public class KakaoLinkService {

    private static final KakaoLinkService INSTANCE = new KakaoLinkService();

    public static KakaoLinkService getInstance() {
        return INSTANCE;
    }

    public void uploadImage(Context context, boolean secureResource, File image, ResponseCallback<ImageUploadResponse> callback) {
        if (!image.isFile() || image.length() == 0) {
            callback.onFailure(new ErrorResult(-400, "no image at " + image));
            return;
        }
        callback.onSuccess(new ImageUploadResponse(new ImageUploadResponse.ImageInfo(image.toURI().toString())));
    }

    public void sendDefault(Context context, FeedTemplate template, ResponseCallback<KakaoLinkResponse> callback) {
        callback.onSuccess(new KakaoLinkResponse(template.toJson()));
    }
}
