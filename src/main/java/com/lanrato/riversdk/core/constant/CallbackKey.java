/*
 * Names the keys of the Map<String, String> that SDK callbacks receive, so the code that fills a
 * result and the code that reads it agree on spelling. The groups cover request identity and
 * signing, login state and user identity, social friends and posts, and per-platform binding flags
 * and display names. SDKCallbackProxy reads MSG both to show an error tip and to parse a bracketed
 * error code.
 */
package com.lanrato.riversdk.core.constant;

/**
 * SDK回调数据key
 */

public final class CallbackKey {

    public static final String PRODUCTID = "productId";
    public static final String GAMECODE = "gameCode";
    public static final String TIMESTAMP = "timeStamp";
    public static final String SIGN = "sign";
    public static final String CHANNELID = "channelId";
    public static final String GID = "gid";
    public static final String PID = "pid";
    public static final String DEV = "device";
    /**
     * Besides readable text, this value may carry an error code in square brackets, which
     * SDKCallbackProxy.getErrorText parses.
     */
    public static final String MSG = "msg";

    public static final String IS_LOGOUT = "isLogout";
    public static final String USERTYPE = "userType";
    public static final String PTCODE = "ptCode";
    public static final String USERID = "userId";
    public static final String UINIQUEID = "uniqueId";
    public static final String REMARK = "remark";

    public static final String FB_FRIENDS_INFO = "friendsInfo";
    public static final String FB_FRIENDSID = "friendsId";
    public static final String POSTID = "postId";

    public static final String IS_FB_BIND = "is_fb_bind";
    public static final String IS_GP_BIND = "is_gp_bind";
    public static final String IS_TW_BIND = "is_tw_bind";
    public static final String IS_NAVER_BIND = "is_naver_bind";
    public static final String IS_LINE_BIND = "is_line_bind";
    public static final String FB_NAME = "fb_name";
    public static final String FB_PICTURE = "picture";
    public static final String FB_TOKEN = "accessToken";
    public static final String FB_ID = "fbid";
    public static final String TW_NAME = "tw_name";
    public static final String LINE_NAME = "line_name";
    public static final String NAVER_NAME = "naver_name";
    public static final String GP_NAME = "gp_name";
    public static final String AFID = "afid";

}
