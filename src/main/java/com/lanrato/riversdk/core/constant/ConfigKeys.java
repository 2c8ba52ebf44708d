/*
 * Lists the string names under which configuration and server-response fields are stored and read,
 * so every reader and writer uses one spelling. The groups cover per-platform account binding,
 * tokens and login state, update and version data, payment signing and orders, function-menu items
 * with their red-point flags, and a generic code, data and msg envelope. Case matters: most keys
 * are upper case, but some, such as sign, version, money and the token_ keys, are lower case and
 * must match their sources exactly.
 */
package com.lanrato.riversdk.core.constant;

/**
 * <p>配置中的字段保存的时候，统一用该类中的变量名</p>
 *
 */
public class ConfigKeys {
    public static final String TW_ACCOUNT = "TW_ACCOUNT";
    public static final String IS_BIND_LINE = "IS_BIND_LINE";
    public static final String LINE_NAME = "LINE_NAME";
    public static final String LINE_ACCOUNT = "LINE_ACCOUNT";
    public static final String IS_BIND_NAVER = "IS_BIND_NAVER";
    public static final String NAVER_NAME = "NAVER_NAME";
    public static final String NAVER_ACCOUNT = "NAVER_ACCOUNT";
    public static final String FIRST_PLAY = "FIRST_PLAY";
    public static final String ISLOGOUT = "ISLOGOUT";
    public static final String GAME_TOKEN = "GAME_TOKEN";
    public static final String LOGIN_TOKEN = "LOGIN_TOKEN";
    public static final String UPDATE = "UPDATE";
    public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
    public static final String VERSION = "VERSION";
    /**
     * Differs from VERSION only by case, so the two name distinct entries in any case-sensitive
     * store.
     */
    public static final String VERSION_LOWER = "version";
    public static final String ZA_STATE = "ZA_STATE";
    public static final String ERROR_CODE = "ERROR_CODE";
    public static final String ANDROID_TERMS_STATE = "ANDROID_TERMS_STATE";

    /**
     * Has the same value as CallbackKey.SIGN, and DEVICE below has the same value as
     * CallbackKey.DEV.
     */
    public static final String SIGN = "sign";
    public static final String REQUEST_ID = "requestId";
    public static final String MERCHANT_NAME = "merchantName";
    public static final String EXT_RESERVED = "extReserved";

    public static final String RULE_STYLE = "RULE_STYLE";

    public static final String TOKEN_V = "token_v";

    public static final String NEED_COMPLETE = "NEED_COMPLETE";
    public static final String REMARK = "REMARK";

    /**
     * RESULT_VALUE and RESULT differ only by case, so they are separate keys.
     */
    public static final String RESULT_VALUE = "result";
    public static final String MONEY = "money";
    public static final String TOKEN_U = "token_u";
    public static final String TOKEN_D = "token_d";
    public static final String TOKEN_Z = "token_z";
    public static final String DEVICE = "device";

    public static final String SDK_STATE = "sdk_state";
    public static final String SDK_ICON = "sdk_icon";
    public static final String FUNCTION_LISTS = "function_lists";

    /**
     * ID_FIELD and ID both hold "ID", so they read and write the same entry.
     */
    public static final String ID_FIELD = "ID";
    public static final String ACTIVITY_ID = "ACTIVITY_ID";
    public static final String GAME_ID = "GAME_ID";
    public static final String FUNCTION_CONFIG_ID = "FUNCTION_CONFIG_ID";
    public static final String FUNCTION_TYPE = "FUNCTION_TYPE";
    public static final String FUNCTION_NAME = "FUNCTION_NAME";
    public static final String FORWARD_LINK = "FORWARD_LINK";
    public static final String ANDROID_STATE = "ANDROID_STATE";
    public static final String FUNCTION_ICON = "FUNCTION_ICON";
    public static final String FUNCTION_OPEN = "FUNCTION_OPEN";
    public static final String ROLE_LEVEL_LIMIT = "ROLE_LEVEL_LIMIT";
    public static final String SHOW_RED_POINT = "SHOW_RED_POINT";
    public static final String SHOW_RED_TIME = "SHOW_RED_TIME";

    public static final String HAS_RED_POINT = "HAS_RED_POINT";

    public static final String WEB_VIEW_TOKEN = "WEB_VIEW_TOKEN";

    public static final String DISPLAY_NAME = "DISPLAY_NAME";

    public static final String CODE = "code";
    public static final String DATA = "data";
    /**
     * Holds the same string as CallbackKey.MSG.
     */
    public static final String MSG = "msg";

    public static final String LOGIN_ACCOUNT = "LOGIN_ACCOUNT";
    public static final String ID = "ID";
    public static final String UID = "UID";
    public static final String SID = "SID";
    /**
     * Upper case here, while CallbackKey.PID is "pid", so the two do not name the same entry;
     * ISLOGOUT and CallbackKey.IS_LOGOUT differ in the same way.
     */
    public static final String PID = "PID";
    public static final String EMAIL = "EMAIL";
    public static final String TIMESTAMP = "TIMESTAMP";

    public static final String IS_BINDING = "IS_BINDING";
    public static final String RESULT = "RESULT";
    public static final String BINDING_USER = "BINDING_USER";
    public static final String USER_TYPE = "USER_TYPE";

    /**
     * orderId and productId are camel case, unlike most keys here; PRODUCT_ID holds the same
     * string as CallbackKey.PRODUCTID.
     */
    public static final String ORDER_ID = "orderId";
    public static final String PRODUCT_ID = "productId";

    public static final String ISLAST = "ISLAST";

    public static final String IS_BIND_GP = "IS_BIND_GP";
    public static final String GP_NAME = "GP_NAME";
    public static final String GP_ACCOUNT = "GP_ACCOUNT";

    public static final String IS_BIND_FB = "IS_BIND_FB";
    public static final String FB_NAME = "FB_NAME";
    public static final String FB_ACCOUNT = "FB_ACCOUNT";

    public static final String IS_BIND_TW = "IS_BIND_TW";
    public static final String TW_NAME = "TW_NAME";
}
