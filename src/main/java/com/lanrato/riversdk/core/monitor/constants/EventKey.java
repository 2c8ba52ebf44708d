/*
 * Defines string keys for events the SDK's monitoring code tracks: init, login and bind calls and
 * callbacks, registration, purchases, sharing and invites, foreground and background switches,
 * privacy display and webview load time. Each constant is only a name, and nothing here sends
 * anything.
 */
package com.lanrato.riversdk.core.monitor.constants;

/**
 * Every value is a lower snake_case string except ACTIVE_DAYS, whose value is "activeDays".
 */
public class EventKey {

    //sdk初始化
    public static final String SDK_INIT = "sdk_init";

    public static final String PLAY_TIME = "play_time";

    //打开floatview
    public static final String FLOATVIEW = "floatview";

    //打开webview
    public static final String WEBVIEW = "webview";

    //网络
    public static final String NETWORK = "network";

    //商店
    public static final String STORE = "store";

    //登陆回调
    public static final String LOGIN_CALLBACK = "login_callback";

    //绑定回调
    public static final String BIND_CALLBACK = "bind_callback";

    //游戏登陆sdk
    public static final String CALL_LOGIN = "call_login";

    //游戏绑定sdk
    public static final String CALL_BIND = "call_bind";

    //sdk注册
    public static final String SDK_REGISTER = "sdk_register";

    //首次支付
    public static final String FIRST_PURCHASE = "first_purchase";

    public static final String GOOGLE = "google";

    // sdk前台事件
    public static final String APP_FOREGROUND = "app_foreground";

    // sdk后台事件
    public static final String APP_BACKGROUND = "app_background";

    public static final String ONE_DOLLAR = "one_dollar";

    //sdk 预注册事件
    public static final String PRE_REGISTER = "pre_register";

    //注册事件
    public static final String REGISTER = "register";

    //邀请事件
    public static final String INVITE = "invite";

    //分享事件
    public static final String SHARE = "share";

    //创建服事件
    public static final String ADD_SERVER = "add_server";

    //购买
    public static final String PURCHASE = "purchase";

    //用户中心
    public static final String USER_CENTER = "user_center";

    //活跃天数
    public static final String ACTIVE_DAYS = "activeDays";

    //第三方支付
    public static final String THIRDPART = "third_part";

    //展示用户隐私
    public static final String SHOW_PPRIVACY = "show_privacy";

    //webview加载时间
    public static final String WEB_LOAD_TIME = "web_load_time";
}
