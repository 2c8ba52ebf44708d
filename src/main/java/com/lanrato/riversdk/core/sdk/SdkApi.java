package com.lanrato.riversdk.core.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.share.SocialType;

import java.util.List;

/**
 * Public SDK surface called by the game. Lifecycle methods at the end are hooks that the host
 * activity forwards to.
 */
public interface SdkApi {
    /**
     * 初始化SDK帐号系统，初始化第三方SDK
     *
     * @param activity 上下文
     */
    void sqSDKInit(Activity activity);

    /**
     * Same as sqSDKInit(Activity), but also takes a callback.
     */
    void sqSDKInit(Activity activity, SDKCallback callback);

    /**
     * 游客登录
     *
     * @param activity 上下文
     * @param callback 回调
     */

    void sqSDKGuestLogin(Activity activity, SDKCallback callback);

    /**
     * 谷歌登录
     *
     * @param activity 上下文
     * @param callback 回调
     */
    void sqSDKGoogleLogin(Activity activity, SDKCallback callback);

    /**
     * 华为登录
     *
     * @param activity 上下文
     * @param callback 回调
     */
    void sqSDKHuaweiLogin(Activity activity, SDKCallback callback);

    /**
     * 自动登录
     *
     * @param activity 上下文
     * @param callback 回调
     */
    void sqSDKAutoLogin(Activity activity, SDKCallback callback);

    /**
     * Facebook登录
     *
     * @param activity 上下文
     * @param callback 回调函数
     */

    void sqSDKFacebookLogin(Activity activity, SDKCallback callback);


    /**
     * Twitter 登陆
     *
     * @param activity 上下文
     * @param callback 回调函数
     */
    void sqSDKTwitterLogin(Activity activity, SDKCallback callback);

    /**
     * Naver 登录
     *
     * @param activity 上下文
     * @param callback 回调函数
     */
    void sqSDKNaverLogin(Activity activity, SDKCallback callback);

    /**
     * Line 登录
     *
     * @param activity 上下文
     * @param callback 回调函数
     */
    void sqSDKLineLogin(Activity activity, SDKCallback callback);

    /**
     * 帐号登出
     */

    void sqSDKLogout(Context context, final SDKCallback callback);


    /**
     * 打开链接
     */

    void sqSDKOpenLink(final Activity activity, String url, final ShowViewCallback callback);

    void sqSDKOpenWebFloatView(Activity activity, String params1, String params2, String params3);


    /**
     * 获取当前登录状态
     *
     * @return true, 已登录
     */
    boolean sqSDKhasLogin();

    /**
     * 打开顾客中心
     *
     * @param activity 上下文
     * @param callback 回调函数
     */
    void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback);

    /**
     * 打开游戏的系统公告
     *
     * @param callback 回调函数
     */

    void sqSDKPresentNoticeView(Context context, ShowViewCallback callback);

    /**
     * 打开游戏的FAQ界面
     *
     * @param activity 上下文
     * @param callback 回调函数
     */

    void sqSDKPresentFAQView(Activity activity, ShowViewCallback callback);

    /**
     * 打开本地FAQ
     */

    void sqSDKPresentLocalFAQView(Activity activity, ShowViewCallback callback);

    /**
     * 打开登录界面
     *
     * @param activity 上下文
     */

    void sqSDKPresentLoginView(Activity activity, SDKCallback callback);

    /**
     * 帐号绑定平台
     *
     * @param activity  上下文
     * @param userType 平台
     * @param callback  回调
     */

    void sqSDKBindPlatform(Activity activity, UserType userType, SDKCallback callback);

    /**
     * 帐号和平台解绑
     *
     * @param activity  上下文
     * @param userType 平台
     * @param callback  回调
     */
    void sqSDKUnbindPlatform(Activity activity, UserType userType, SDKCallback callback);


    /**
     * 向后台传递角色信息
     *
     * @param activity 上下文
     * @param serverId 角色所在的服务器Id
     */

    void sqSDKReportServerCode(Activity activity, String serverId);

    /**
     * 向后台传递角色信息
     *
     * @param activity   上下文
     * @param serverId   角色所在的服务器Id
     * @param roleId     玩家ID
     * @param roleName   玩家名字
     * @param roleLevel  玩家等级
     * @param vipLevel   VIP等级
     * @param serverName 游戏角色服务器名字
     */
    void sqSDKReportServerCode(Activity activity, String serverId, String roleId, String roleName, String roleLevel, String vipLevel, String serverName);


    /**
     * 向后台传递角色信息
     *
     * @param activity 上下文
     * @param serverId 角色所在的服务器Id
     * @param roleId   玩家ID
     * @param roleName 玩家名字
     */
    void sqSDKReportServerCode(Activity activity, String serverId, String roleId, String roleName);

    /**
     * 帐号中心按钮
     *
     * @param activity 上下文
     * @param callback 回调
     */

    void sqSDKPresentUserBindCenter(Activity activity, ShowViewCallback callback);

    /**
     * 帐号切换回调
     *
     * @param callback 切换账号成功回调
     **/

    void sqSDKSetSwitchAccountCallback(SDKCallback callback);

    /**
     * 帐号绑定回调
     *
     * @param callback
     */

    void sqSDKSetAccountBindCallback(SDKCallback callback);

    /**
     * 打开Facebook社交中心
     *
     * @param activity 上下文
     */
    void sqSDKPresentFacebookSocialCenter(Activity activity, String params1, String params2, String params3);

    /**
     * 打开Online Chat
     */
    void sqSDKPresentOnlineChatView(Activity activity);

    /**
     * Naver用户中心
     */
    void sqSDKPresentNaverSDKMainView(Activity activity);


    /**
     * 打开游戏小助手
     */
    void sqSDKOpenGameHelper(final Activity context);


    /**
     * 上报游戏事件
     *
     * @param eventName    事件名称
     * @param keyName      事件key
     * @param amountString 事件金额
     */

    void sqSDKTrackGameEvent(String eventName, String keyName, String amountString);

    /**
     * 广告渠道数据回调
     *
     * @param callback
     */
    void sqSDKSetAdChannelDataCallback(Activity activity, SDKCallback callback);

    /**
     * Takes the Intent explicitly so callers can pass the one received in onCreate or onNewIntent.
     */
    void sqSDKGetDeepLinkData(Activity activity, Intent intent, SDKCallback callback);

    /**
     * 游戏内购
     *
     * @param activity 上下文
     * @param orderId  订单
     */

    void sqSDKInAppPurchase(Activity activity, String orderId, String productId, String productName,
                            String productPrice, String realPrice, String realCurrency, String param1,
                            int quantity, SDKCallback callBack);

    /**
     * 游戏内购
     *
     * @param activity 上下文
     * @param orderId  订单
     */

    void sqSDKInAppPurchase(Activity activity, String orderId, String productId, String productName,
                            String productPrice, String realPrice, String realCurrency, String param1,
                            SDKCallback callBack);

    /**
     * 请求谷歌商品信息
     *
     * @param skuList 在谷歌后台配置的商品信息
     */
    void sqSDKRequestGoogleSkuDetail(Activity activity, List<String> skuList, final SDKCallback callback);

    /**
     * Overload of the sku-detail request that adds an int type, which the other overload does not
     * take.
     */
    void sqSDKRequestGoogleSkuDetail(Activity activity, int type, List<String> skuList, final SDKCallback callback);

    /**
     * 游戏内购
     *
     * @param activity 上下文
     * @param orderId  游戏订单
     */

    void sqSDKInAppPurchase(Activity activity, String orderId, String productId, String productName,
                            String productPrice, String realPrice, String realCurrency, String params1,
                            String params2, int quantity, SDKCallback callBack);

    /**
     * 设置游戏内版本号
     *
     * @param gameVersion
     */
    void sqSDKSetGameVersion(String gameVersion);

    /**
     * 邀请Facebook好友
     */
    void sqSDKInviteFBFriends(Activity activity, String title, String attachMsg, final SDKCallback callback);

    /**
     * 获取FB好友信息
     */
    void sqSDKFBInGameFriendInfo(Activity activity, final SDKCallback callback);

    /**
     * 设置游戏语言
     *
     * @param activity 上下文
     * @param gameLang 游戏语言
     */

    void sqSDKSetLocalLanguage(Activity activity, int gameLang);

    /**
     * Facebook 分享
     *
     * @param activity 上下文
     * @param title    分享标题
     * @param desc     分享描述
     * @param pageUrl  分享的url
     * @param imgUrl   预览图
     * @param uData    自定义内容
     * @param callback 回调
     */
    void sqSDKFacebookShare(Activity activity, String title, String desc, String pageUrl, String imgUrl
            , String uData, SDKCallback callback);

    /**
     * Kakao 分享
     *
     * @param activity 上下文
     * @param title    分享标题
     * @param desc     分享描述
     * @param pageUrl  分享的url
     * @param imgUrl   预览图
     * @param uData    自定义内容
     * @param callback 回调
     */
    void sqSDKKakaoShare(Activity activity, String title, String desc, String pageUrl, String imgUrl
            , String uData, SDKCallback callback);

    /**
     * 第三方SDK分享
     */
    void sqSDKShareToSocialAPP(Activity activity, SocialType shareType, String title, String desc, String pageUrl, SDKCallback callback);

    /**
     * 第三方SDK分享
     */
    void sqSDKShareToSocialAPP(Activity activity, SocialType shareType, String title, String desc, String pageUrl, String imgUrl, String uData, SDKCallback callback);

    /**
     * 发送Facebook事件信息
     *
     * @param eventName 触发的事件名称
     * @param amount    事件相关的金额
     * @param params    触发事件相关的其他信息
     */
    void sqSDKReportFacebookEvent(Context ctx, String eventName, double amount, String params);

    /**
     * Google event counterpart of sqSDKReportFacebookEvent, with no amount argument.
     */
    void sqSDKReportGoogleEvent(Context ctx, String eventName, String param);


    /**
     * Life Cycle
     */
    void onPause(Activity activity);

    /**
     * Each lifecycle hook is meant to be called from the host activity's callback of the same
     * name, with that activity.
     */
    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    /**
     * Gives the new Intent of an already running activity, for example one carrying deep-link
     * data.
     */
    void onNewIntent(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onCreate(Activity activity);

    /**
     * Forwards request and result codes from the host activity so results of flows started through
     * the SDK can be handled.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestart(Activity activity);
}
