package com.lanrato.riversdk.core.share;

import com.lanrato.riversdk.component.core.model.PlatformInfo.Platform;

/**
 * The social app a share goes to. The simple name is what share events report as their type; the
 * platform is the one whose social handler shares to the app.
 */
public enum SocialType {
    FACEBOOK_TYPE("facebook", Platform.FACEBOOK),
    KAKAO_TYPE("kakao", Platform.KAKAO),
    LINE_TYPE("line", Platform.LINE),
    TWITTER_TYPE("twitter", Platform.TWITTER);

    private final String simpleName;
    private final Platform platform;

    SocialType(String simpleName, Platform platform) {
        this.simpleName = simpleName;
        this.platform = platform;
    }

    public Platform getPlatform() {
        return platform;
    }

    public String getSimpleName() {
        return simpleName;
    }
}
