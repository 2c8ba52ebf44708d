package com.lanrato.riversdk.core.share;

/**
 * The social app a share goes to. The simple name is what share events report as their type.
 */
public enum SocialType {
    FACEBOOK_TYPE("facebook"),
    KAKAO_TYPE("kakao");

    private final String simpleName;

    SocialType(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getSimpleName() {
        return simpleName;
    }
}
