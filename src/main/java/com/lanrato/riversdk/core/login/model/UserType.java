package com.lanrato.riversdk.core.login.model;

/**
 * The account kinds. toString() is what is stored and sent; toUserType parses it back.
 */
public enum UserType {
    NULL_TYPE,
    NORMAL_TYPE,
    FACEBOOK_TYPE,
    GOOGLE_TYPE,
    ANYNOMOUS_TYPE,
    TWITTER_TYPE,
    LINE_TYPE,
    NAVER_TYPE;

    /**
     * Null, empty or unknown text gives NULL_TYPE.
     */
    public static UserType toUserType(String type) {
        for (UserType userType : values()) {
            if (userType.toString().equals(type)) {
                return userType;
            }
        }
        return NULL_TYPE;
    }
}
