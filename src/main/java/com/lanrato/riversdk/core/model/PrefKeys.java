package com.lanrato.riversdk.core.model;

/**
 * 全局配置信息Key
 */
public class PrefKeys {

    /**-----------------Application information Key----------------------- */
    //user locale
    public static final String APP_LOCALE_KEY = "PREF_APP_LOCALE";
    //application language
    public static final String APP_LANGUAGE_KEY = "PREF_APPLANGUAGE";
    //first logon flag
    public static final String FIRST_LOGON_FLAG_KEY = "PREF_FIRST_LOGON_FLAG";
    //deeplink
    public static final String DEEPLINK_FLAG_KEY = "PREF_DEEPLINK_FLAG";
    /**
     * Each value is the name an entry is stored under. Changing a value stops finding data saved
     * under the old name. Pairs with DEEPLINK_FLAG_KEY above.
     */
    public static final String DEEPLINK_URL_KEY = "PREF_DEEPLINK_URL";
    //third platform
    public static final String THIRD_PLATFORM_KEY = "PREF_THRID_PLATFORM";
    // log_status
    public static final String LOG_STATUS_KEY = "PREF_LOG_STATUS";

    // FCM token information
    public static final String FCM_TOKEN_KEY = "PREF_FCM_TOKEN";

    //System notification and permission related parameters
    public static final String LAST_PERMISSION_DIALOG_TIME_KEY = "PREF_LAST_SHOW_PERMISSION_DIALOG_TIME"; // 上一次展示提示用户手动打开权限弹框的时间
    /**
     * Count of dialogs shown, kept alongside the time key above.
     */
    public static final String LAST_PERMISSION_DIALOG_COUNT_KEY = "PREF_LAST_SHOW_PERMISSION_DIALOG_COUNT"; // 累计展示的次数

    //Notification center data
    public static final String NOTIFICATION_DATA_KEY = "PREF_NOTIFICATION_DATA";

    //condition event
    public static final String CONDITION_EVENT_KEY = "PREF_CONDITION_EVENT";
    public static final String RESOURCE_VERSION_KEY = "PREF_RESOURCE_VERSION";

    public static final String RESOURCE_LIST_KEY = "PREF_RESOURCE_LIST";
    public static final String HTML_LIST_KEY = "PREF_HTML_LIST";

    // screen orientation
    public static final String SCREEN_ORIENTATION_KEY = "PREF_SCREEN_ORIENTATION";

    /** -----------------Member login information Key----------------------- */
    //user id
    public static final String USER_ID_KEY = "PREF_USERID";
    //login account
    public static final String LOGIN_ACCOUNT_KEY = "PREF_LOGINACCOUNT";
    //Username
    public static final String USER_NAME_KEY = "PREF_USERNAME";
    //password
    public static final String PASSWORD_KEY = "PREF_PWD";
    //bind flag
    public static final String IS_BIND_KEY = "PREF_ISBIND";
    /**
     * Separate entry from USER_TYPE_KEY on the next line. The two names differ only by the CUR_
     * prefix.
     */
    public static final String CUR_USER_TYPE_KEY = "PREF_CUR_USERTYPE";
    public static final String USER_TYPE_KEY = "PREF_USERTYPE";
    //binding user
    public static final String BINDING_USER_KEY = "PREF_BINDINGUSER";
    //auto logon flag
    public static final String AUTO_LOGON_FLAG_KEY = "PREF_AUTO_LOGON_FLAG";
    //login state
    public static final String LOGON_STATUS_KEY = "PREF_LOGON_STATUS";
    public static final String ACCOUNTS_KEY = "PREF_ACCOUNTS";
    //login Token
    public static final String LOGIN_TOKEN_KEY = "PREF_LOGIN_TOKEN";
    //game Token
    public static final String GAME_TOKEN_KEY = "PREF_GAME_TOKEN";
    //timestamp
    public static final String LOGIN_TIMESTAMP_KEY = "PREF_LOGIN_TIMESTAMP";
    //Game server code
    public static final String SERVER_CODE_KEY = "PREF_SERVER_CODE";
    //role ID
    public static final String ROLE_ID_KEY = "PREF_ROLE_ID";
    //Character name
    public static final String ROLE_NAME_KEY = "PREF_ROLE_NAME";
    //Character level
    public static final String ROLE_LEVEL_KEY = "PREF_ROLE_LEVEL";
    public static final String GPID_KEY = "PREF_GPID";

    /** -----------------Member purchases information Key----------------------- */
    public static final String APPS_KEY = "PREF_APPS";
    //cp order id
    public static final String CP_ORDER_ID_KEY = "PREF_CP_ORDERID";
    //productId
    public static final String PRODUCT_ID_KEY = "PREF_PRODUCTID";
    //orderId
    public static final String ORDER_ID_KEY = "PREF_ORDERID";
    public static final String REMARK_KEY = "PREF_REMARK";
    //purchase type
    public static final String PURCHASE_TYPE_KEY = "PREF_PURCHASE_TYPE";
    //third party payment status
    public static final String THIRD_PAYMENT_STATUS_KEY = "PREF_THRIDPAYMENT_STATUS";

    public static final String UPGRADE_BILL_KEY = "PREF_UPGRADE_BILL";
    public static final String FIRST_PURCHASE_KEY = "PREF_FIRST_PURCHASE";
    /**
     * Spellings inside values, such as "REWEARD", are part of the stored name. Correcting them
     * would point at a different entry.
     */
    public static final String PRE_REGISTER_REWARD_KEY = "PREF_IS_GET_PRE_REGISTER_REWEARD";
    public static final String FROM_PRE_REGISTER_KEY = "PREF_IS_FROM_PRE_REGISTER";

}
