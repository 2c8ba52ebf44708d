/*
 * Declares string keys for SDK commands, grouped by purpose: payment and session, account
 * switching and binding, custom-function calls, app identifiers, push, extension commands,
 * analytics, social features and version queries. It holds only public static final String values
 * and contains no logic.
 */
package com.peltetra.framework.cmd;

/**
 * Each field is a compile-time constant, so Java inlines its value into code that references it;
 * if a value changes, those references must be recompiled.
 */
public class Constants {
    /** 支付   */
    public static final String SDK_CMD_PAY = "sdkcmd_pay";

    /** 初始化 */    
    public static final String SDK_CMD_INIT = "sdkcmd_init";
    /** 登陆 */
    public static final String SDK_CMD_LOGIN = "sdkcmd_login";
    /** 登出 */
    public static final String SDK_CMD_LOGOUT = "sdkcmd_logout";
    /** share */
    public static final String SDK_CMD_SHARE = "sdkcmd_share";
    /**切换账号调用此接口   */
    public static final String SDK_CMD_SWITCH_NEW_USER = "sdkcmd_switch_new_user";
    /** 绑定facebook调用此接口   */
    public static final String SDK_CMD_BIND_FACEBOOK = "sdkcmd_bindfacebook";
    /** 解绑facebook调用此接口   */
    public static final String SDK_CMD_UNBIND_FACEBOOK = "sdkcmd_unbindfacebook";
    /** 切换facebook账号调用此接口   */
    public static final String SDK_CMD_SWITCH_FACEBOOK = "sdkcmd_switchfacebook";
    /** 绑定google调用此接口   */
    public static final String SDK_CMD_BIND_GOOGLE = "sdkcmd_bindgoogle";
    /** 解绑google调用此接口   */
    public static final String SDK_CMD_UNBIND_GOOGLE = "sdkcmd_unbindgoogle";
    /** 切换GOOGLE账号调用此接口   */
    public static final String SDK_CMD_SWITCH_GOOGLE = "sdkcmd_switchgoogle";
    /**切换账号结果回调至此   */
    public static final String SDK_CMD_ACCOUNTSWITCH = "sdkcmd_accountswitch";
    /**绑定账号调用此接口   */
    public static final String SDK_CMD_BINDACCOUNT = "sdkcmd_bindaccount";
    
    
    
    //扩展接口
    
    public static final String SDK_CMD_CALL_CUSTOM_FUNC = "sdkcmd_call_custom_func";//RiverSDKServer调用该插件的带一个string的customfunc
    public static final String SDK_CMD_CALL_STRING_CUSTOM_FUNC = "sdkcmd_call_string_custom_func"; // RiverSDKClient 调用 RiverSDK-Unity3d 的带一个string的customfunc
    public static final String SDK_CMD_CALL_CUSTOM_FUNC_CALLBACK =  "sdkcmd_call_custom_func_callback";//RiverSDK-Unity3d调用RiverSDKServer的customfunc的回调函数
    /**游戏调用此接口获取内部标识   */
    public static final String SDK_CMD_GET_BASE_APP_ID = "sdkcmd_get_baseappid";
    /**游戏调用此接口获取子项目标识   */
    public static final String SDK_CMD_GET_SUB_APP_ID = "sdkcmd_get_subappid";
    /**游戏调用此接口处理推送消息   */
    public static final String SDK_CMD_PUSHMESSAGE = "sdkcmd_pushmessage";
    
    // 扩展函数的定义 如自定义按钮
    public static final String SDK_CMD_SET_EXITTEXT = "sdkcmd_set_exittext";
    /**
     * Like SDK_CMD_SET_EXITTEXT, this value has set_ right after sdkcmd_, which sets it apart from
     * the plain action keys below it.
     */
    public static final String SDK_CMD_SET_DOWNLOADNEWPACKAGETEXT = "sdkcmd_set_downloadnewpackagetext";
    /**
     * This key and the next differ only in the words close and open.
     */
    public static final String SDK_CMD_CLOSESUSPENSION = "sdkcmd_closesuspension";
    public static final String SDK_CMD_OPENSUSPENSION = "sdkcmd_opensuspension";
    public static final String SDK_CMD_EXITGAME = "sdkcmd_exitgame";
    public static final String SDK_CMD_DOWNLOAD_NEW_PACKAGE = "sdkcmd_downloadnewpackage";


    
    // sdk analytics 指标
    public static final String  SDK_CMD_CUSTOMEVENT_ANALYTICS = "sdkcmd_customevent_analytics";
    /**
     * This name and the next are spelled CDM rather than CMD, while their values still begin with
     * sdkcmd_; references must use the names exactly as spelled.
     */
    public static final String  SDK_CDM_ONLINETIME_ANALYTICS = "sdkcmd_onlinetime_analytics";
    public static final String  SDK_CDM_GUIDFINISH_ANALYTICS = "sdkcmd_guidfinish_analytics";  
    /**
     * Every analytics value in this group ends with _analytics.
     */
    public static final String  SDK_CMD_REGISTER_ANALYTICS = "sdkcmd_register_analytics";
    public static final String  SDK_CMD_LOGIN_ANALYTICS = "sdkcmd_login_analytics";
    public static final String  SDK_CMD_PAY_ANALYTICS = "sdkcmd_pay_analytics";
    public static final String  SDK_CMD_GUID_ANALYTICS = "sdkcmd_guid_analytics";
    public static final String  SDK_CMD_UPLEVEL_ANALYTICS = "sdkcmd_uplevel_analytics";
    
    /**
     * Not the same as SDK_CMD_CUSTOMEVENT_ANALYTICS: this value contains ios and lacks the
     * _analytics suffix, so the two keys never compare equal.
     */
    public static final String SDK_CMD_IOS_CUSTOMEVENT = "sdkcmd_ios_customevent";
    
    //ios pushMessage
    public static final String  SDK_CMD_REMOVELOCALPUSHBYID = "sdkcmd_removelocalpushbyid";
    /**
     * Unlike the key above, this one takes no identifier in its name and covers all local pushes.
     */
    public static final String  SDK_CMD_REMOVELOCALALLPUSH = "sdkcmd_removelocalallpush";
    public static final String  SDK_CMD_STARTPUSH = "sdkcmd_startpush";

    /**
     * From here through SDK_CMD_REALNAMESTATUS, values begin with sdk_ rather than sdkcmd_.
     */
    public static final String SDK_CMD_INVITE = "sdk_invite";// 邀请好友
    public static final String SDK_CMD_GETMYINFO = "sdk_getmyinfo";
    public static final String SDK_CMD_GETFRIENDINFO = "sdk_getfriendinfo"; // 获取好友列表
public static final String SDK_CMD_REALNAMESTATUS = "sdk_realnamestatus";
    // 获取版本号
    public static final String SDK_CMD_GET_VERSIONCODE = "sdkcmd_get_versioncode";
    /**
     * Paired with SDK_CMD_GET_VERSIONCODE; the two values differ only in their code and name
     * suffix.
     */
    public static final String SDK_CMD_GET_VERSIONNAME = "sdkcmd_get_versionname";
    
}
