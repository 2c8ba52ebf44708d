/*
 * Maps each UserType to the login-type string used in tracking events.
 */
package com.lanrato.riversdk.core.monitor.constants;

import com.lanrato.riversdk.core.login.model.UserType;

/**
 * The login-type name reported for a UserType.
 */
public class CallLoginType {

    public static final String ACCOUNT = "account";
    public static final String GUEST = "guest";
    public static final String FACEBOOK = "facebook";
    /**
     * Shares its value with EventKey.GOOGLE, so both constants always stay equal.
     */
    public static final String GOOGLE = EventKey.GOOGLE;
    public static final String LINE = "line";
    public static final String NAVER = "naver";
    public static final String TWITTER = "twitter";
    public static final String UNKNOWN = "unknown";

    public static String get(UserType userType) {
        switch (userType) {
            case NORMAL_TYPE:
                return ACCOUNT;
            case ANYNOMOUS_TYPE:
                return GUEST;
            case FACEBOOK_TYPE:
                return FACEBOOK;
            case GOOGLE_TYPE:
                return GOOGLE;
            case LINE_TYPE:
                return LINE;
            case NAVER_TYPE:
                return NAVER;
            case TWITTER_TYPE:
                return TWITTER;
            // Covers NULL_TYPE. A null userType never gets here, because switching on a null enum
            // throws NullPointerException.
            default:
                return UNKNOWN;
        }
    }
}
