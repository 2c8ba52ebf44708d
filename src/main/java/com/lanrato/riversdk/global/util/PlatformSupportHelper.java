package com.lanrato.riversdk.global.util;

import android.content.Context;
import android.text.TextUtils;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.login.model.UserType;

/**
 * Tells whether a login type can run here: Line needs its channel id and Naver its client id (each
 * platform's app id).
 */
public class PlatformSupportHelper {

    public static boolean isLoginTypeSupported(Context context, UserType userType) {
        if (userType == UserType.LINE_TYPE) {
            return !TextUtils.isEmpty(PlatformInfo.configMap.get(PlatformInfo.Platform.LINE).getAppId());
        }
        if (userType == UserType.NAVER_TYPE) {
            return !TextUtils.isEmpty(PlatformInfo.configMap.get(PlatformInfo.Platform.NAVER).getAppId());
        }
        return true;
    }
}
