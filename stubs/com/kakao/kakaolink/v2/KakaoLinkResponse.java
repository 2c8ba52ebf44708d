/* Stand-in for the Kakao SDK's KakaoLinkResponse (the arguments a KakaoLink message was sent with). */
package com.kakao.kakaolink.v2;

import org.json.JSONObject;

public class KakaoLinkResponse {

    private final JSONObject argumentMsg;

    public KakaoLinkResponse(JSONObject argumentMsg) {
        this.argumentMsg = argumentMsg;
    }

    public JSONObject getArgumentMsg() {
        return argumentMsg;
    }
}
