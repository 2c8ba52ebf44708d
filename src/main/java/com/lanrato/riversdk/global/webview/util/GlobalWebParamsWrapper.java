/*
 * Builds the parameter maps and finished URLs for the SDK's web pages. Most builders start from
 * buildCommonBundle, which snapshots game, device, role and login state from SdkInformation,
 * UserInformation and AnalyticsManager, then add a page url and page-specific fields. A later
 * putString with the same key replaces the common value. Several builders go further: the page map
 * is rendered by WebViewUtil.toUrl and passed to buildLoginParams as the forward value of a
 * direct-login request. All values are read at call time.
 */
package com.lanrato.riversdk.global.webview.util;

import android.content.Context;
import android.os.Bundle;

import com.lanrato.riversdk.common.encrypt.EncryptUtil;
import com.lanrato.riversdk.common.utils.ActivityUtils;
import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SdkInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.tracking.AnalyticsManager;
import com.lanrato.riversdk.core.webveiew.utils.WebViewUtil;
import com.lanrato.riversdk.global.config.ServerConfig;

import java.util.Map;

public class GlobalWebParamsWrapper {

    public static final String TAG = "GlobalWebParamsWrapper";

    /**
     * Numeric codes sent as originUserType; getOriginUserType maps each UserType onto one of them.
     */
    public static final int TYPE_NORMAL = 0;// 普通
    public static final int TYPE_FACEBOOK = 1;// Facebook
    public static final int TYPE_GOOGLE = 2;// Google
    public static final int TYPE_ANONYMOUS = 4;// 匿名
    public static final int TYPE_TWITTER = 5;// Twitter
    public static final int TYPE_LINE = 6;// Line
    public static final int TYPE_NAVER = 7;// Naver


    /********************************************************************************
     *                          构建 openUrl 的参数                                   *
     ********************************************************************************/
    public static Map<String,String> buildMyListParams() {
        // The support my-list page is not opened directly: its full URL becomes the forward
        // parameter of the direct-login request built by buildLoginParams.
        Bundle args = buildCommonBundle();
        String webUrl = ServerConfig.getBaseUrl() + "platform/support.html#/mylist";
        args.putString("url", webUrl);
        return buildLoginParams(WebViewUtil.toUrl(new RequestEntity(args)));
    }

    public static Map<String,String> buildPayParams(Context context, Bundle args) {
        // args must carry a PurchaseInfo under "purchase_info", as openPurchaseWebView stores it.
        // Unlike the list pages, the pay map is returned without a login wrapper.
        PurchaseInfo BaseInfo = (PurchaseInfo) args.getSerializable("purchase_info");
        String webUrl = ServerConfig.getBaseUrl() + "platform/store.html#/pay";
        Bundle bundle = buildPurchaseBundle(webUrl, BaseInfo);

        return new RequestEntity(bundle);
    }

    public static Map<String,String> buildSelectPayParams(Context context, Bundle args) {
        PurchaseInfo BaseInfo = (PurchaseInfo) args.getSerializable("purchase_info");
        // Same as buildPayParams except for the #/select route.
        String webUrl = ServerConfig.getBaseUrl() + "platform/store.html#/select";
        Bundle requestParams = buildPurchaseBundle(webUrl, BaseInfo);

        return new RequestEntity(requestParams);
    }

    /*******************************************************************************
     *                         服务协议和隐私协议链接                                 *
     *******************************************************************************/
    public static String getPrivacyUrl() {
        // Privacy and service links use the host URL rather than the base URL, and carry the
        // common parameters.
        String privacyUrl = ServerConfig.getHostUrl();
        Bundle args = buildCommonBundle();
        args.putString("url", privacyUrl + "center/servicePrivicy/privicy");
        return GlobalWebViewLauncher.toUrl(new RequestEntity(args));
    }

    public static String getServiceUrl() {
        String serviceUrl = ServerConfig.getHostUrl();
        Bundle args = buildCommonBundle();
        args.putString("url", serviceUrl + "center/servicePrivicy/service");
        return GlobalWebViewLauncher.toUrl(new RequestEntity(args));
    }

    public static String getVnPrivacyUrl() {
        // The vn pages are plain base-URL links with no query parameters.
        return ServerConfig.getBaseUrl() + "privicy/vn.html";
    }

    public static String getVnServiceUrl() {
        return ServerConfig.getBaseUrl() + "service/vn.html";
    }

    public static String getInstallServiceUrl() {
        String installServiceUrl = ServerConfig.getBaseUrl();
        Bundle args = buildCommonBundle();
        args.putString("url", installServiceUrl + "platform/passport.html#/installService");
        return GlobalWebViewLauncher.toUrl(new RequestEntity(args));
    }

    public static String getFindPasswordUrl() {
        String find_password_url = ServerConfig.getBaseUrl() + "platform/passport.html#/findPwd";
        // Unlike the other link getters, this goes through buildOpenUrlParams, so it also records
        // a user-center open event and adds originUserType.
        Map<String,String> args = buildOpenUrlParams(find_password_url);
        return GlobalWebViewLauncher.toUrl(args);
    }


    /********************************************************************************
     *                    构建打开网页的对外url或 RequestParams 参数                    *
     ********************************************************************************/

    public static Map<String,String> buildOpenUrlParams(String url) {
        
        // Each call records an "open" user-center event before anything is built, so building the
        // URL counts as an open even if the page is never shown.
        RiverDataMonitor.getInstance().trackUserCenter("open");

        Bundle args = buildCommonBundle();
        // Replaces the timeStamp already set by buildCommonBundle with a fresh one.
        args.putString("timeStamp", ActivityUtils.getTimeStamp());
        args.putString("url", url);
        // The numeric code is sent as decimal text; for example, a Facebook user gives "1".
        args.putString("originUserType", getOriginUserType()+"");

        return new RequestEntity(args);
    }


    /**
     * 构建直接登录的请求参数，forwardUrl 非空时作为 forward 参数
     */
    public static Map<String,String> buildLoginParams(String forwardUrl) {

        // Identity and config values are read fresh on each call. The map below starts from an
        // empty Bundle, so none of the common parameters are included.
        String productId = SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID");
        String gameCode = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        String secretKey = SdkInformation.getInstance().getConfigMap().getStringData("SECRETKEY");
        String zone = UserInformation.getInstance().getAppLanguage();
        String serverId = UserInformation.getInstance().getServerId();
        String timeStamp = ActivityUtils.getTimeStamp();
        String loginName = UserInformation.getInstance().getLoginAccount();
        String loginToken = UserInformation.getInstance().getStoredLoginToken();
        String uid = UserInformation.getInstance().getUserId();
        String passportKey = SdkInformation.getInstance().getConfigMap().getStringData("PASSPORTKEY");

        String loginKey = loginName + "*" + productId + "*" + serverId;

        Bundle bdRequest = new Bundle();
        // sign is EncryptUtil.encrypt over uid, loginToken, gameCode, timeStamp and the configured
        // SECRETKEY value, joined in that order with no separators. The timeStamp field sent below
        // is the same one that went into the signature.
        String sign = EncryptUtil.encrypt(uid + loginToken + gameCode + timeStamp + secretKey);
        bdRequest.putString("url", ServerConfig.getHostUrl() + "login/dirLogin");
        bdRequest.putString("loginName", loginName);
        bdRequest.putString("loginToken", loginToken);
        bdRequest.putString("uid", uid);
        bdRequest.putString("sign", sign);
        bdRequest.putString("timeStamp", timeStamp);
        bdRequest.putString("zone", zone);
        bdRequest.putString("serverId", serverId);
        bdRequest.putString("gameId", productId);
        bdRequest.putString("gameCode", gameCode);
        // forward is added only when StringUtils.isNotEmpty accepts forwardUrl.
        if (StringUtils.isNotEmpty(forwardUrl)) {
            bdRequest.putString("forward",forwardUrl);
        }

        return new RequestEntity(bdRequest);
    }


    private static Bundle buildPurchaseBundle(String url, PurchaseInfo BaseInfo) {
        // The common bundle is built first, so the purchase values written next replace its
        // serverId, roleId, roleName, roleLevel and timeStamp. BaseInfo must be non-null.
        Bundle args = buildCommonBundle();
        args.putString("url", url);
        args.putString("productId", BaseInfo.getProductId());
        args.putString("serverId", BaseInfo.getServerId());
        args.putString("roleId", BaseInfo.getRoleId());
        args.putString("roleName", BaseInfo.getRoleName());
        args.putString("roleLevel", BaseInfo.getRoleLevel());
        args.putString("cpOrderId", BaseInfo.getCpOrderId());
        args.putString("cpProductId", BaseInfo.getCpProductId());
        args.putString("remark", BaseInfo.getRemark());
        args.putString("timeStamp", ActivityUtils.getTimeStamp());
        return args;
    }

    /**
     * 构建打开网页的通用参数
     */
    private static Bundle buildCommonBundle() {
        String productId = SdkInformation.getInstance().getConfigMap().getStringData("PRODUCTID");
        String zoneId = UserInformation.getInstance().getAppLanguage();
        String country = SdkInformation.getInstance().getCountryCode();
        String serverId = UserInformation.getInstance().getServerId();
        String roleId = UserInformation.getInstance().getRoleId();
        String roleLevel = UserInformation.getInstance().getServerCode();
        String roleName = UserInformation.getInstance().getRoleName();
        String devicePlate = SdkInformation.getInstance().getManufacturer();
        String loginAccount = UserInformation.getInstance().getLoginAccount();
        String timeStamp = ActivityUtils.getTimeStamp();

        Bundle args = new Bundle();
        args.putString("devicePlate", devicePlate);
        args.putString("gameId", productId);
        args.putString("serverId", serverId);
        args.putString("roleId", roleId);
        args.putString("roleName", roleLevel);
        args.putString("roleLevel", roleName);
        
        
        
        args.putString("zone", zoneId);
        args.putString("country", country);
        // replace removes every "MVFN:" occurrence, so "MVFN:abc" becomes "abc", while
        // loginAccount below keeps the raw value. getLoginAccount() must be non-null here.
        args.putString("userName", loginAccount.replace("MVFN:", ""));
        args.putString("apps", AnalyticsManager.getInstance().getChannelId());
        args.putString("gpid", SdkInformation.getInstance().getGpid());

        
        
        // loginUID and userId carry the same user id, and loginSign carries the stored login
        // token.
        args.putString("loginUID", UserInformation.getInstance().getUserId());
        args.putString("loginSign", UserInformation.getInstance().getStoredLoginToken());
        args.putString("loginTimestamp", UserInformation.getInstance().getLoginTimestamp());
        args.putString("loginAccount", loginAccount);
        
        args.putString("userId", UserInformation.getInstance().getUserId());

        
        // sdkToken is whatever the data bundle holds under "RiverSDK.DeepLink" at call time.
        String sdkToken = SdkInformation.getInstance().getDataBundle().getStringData("RiverSDK.DeepLink");
        args.putString("sdkToken", sdkToken);

        args.putString("timeStamp", timeStamp);
        return args;
    }

    /**
     * 构建消息中心通知栏功能参数
     */
    public static Map<String,String> buildNotificationParams(Context context, Bundle args) {
        // Adds message-center fields to the common bundle. sdkToken is written again with the same
        // value, language and appLanguage both hold the app language, and cid and scid are fixed
        // to "sdk".
        Bundle bundle = buildCommonBundle();
        
        String sdkToken = SdkInformation.getInstance().getDataBundle().getStringData("RiverSDK.DeepLink");
        
        String game = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        String language = UserInformation.getInstance().getAppLanguage();
        String appLanguage = UserInformation.getInstance().getAppLanguage();
        String plat = SdkInformation.getInstance().getManufacturer();

        bundle.putString("origin", "sdk");
        bundle.putString("sdkToken", sdkToken);
        bundle.putString("gameCode", game);
        bundle.putString("plat", plat);
        bundle.putString("language", language);
        bundle.putString("appLanguage", appLanguage);
        bundle.putString("cid", "sdk");
        bundle.putString("scid", "sdk");
        
        // args must supply the target page under "url"; the common bundle has no url key to
        // override. The finished page URL is then wrapped as the login forward.
        String notificationCenterUrl = args.getString("url");
        bundle.putString("url", notificationCenterUrl);

        return buildLoginParams(WebViewUtil.toUrl(new RequestEntity(bundle)));
    }


    /**
     * 构建浮标菜单功能参数
     */
    public static Map<String,String> buildFloatMenuParams(Context context, Bundle args) {
        // Produces the same fields as buildNotificationParams, so both pages receive identical
        // parameters for the same args.
        Bundle bundle = buildCommonBundle();
        
        String sdkToken = SdkInformation.getInstance().getDataBundle().getStringData("RiverSDK.DeepLink");

        String game = SdkInformation.getInstance().getConfigMap().getStringData("GAMECODE");
        String language = UserInformation.getInstance().getAppLanguage();
        String appLanguage = UserInformation.getInstance().getAppLanguage();
        String plat = SdkInformation.getInstance().getManufacturer();

        bundle.putString("origin", "sdk");
        bundle.putString("sdkToken", sdkToken);
        bundle.putString("gameCode", game);
        bundle.putString("plat", plat);
        bundle.putString("language", language);
        bundle.putString("appLanguage", appLanguage);
        bundle.putString("cid", "sdk");
        bundle.putString("scid", "sdk");

        String notificationCenterUrl = args.getString("url");
        bundle.putString("url", notificationCenterUrl);

        return buildLoginParams(WebViewUtil.toUrl(new RequestEntity(bundle)));
    }



    /**
     * 回写用户信息
     */
    public static Map<String,String> buildWriteUserInfoParams(Context context) {
        Bundle args = buildCommonBundle();
        String timeStamp = ActivityUtils.getTimeStamp();
        String loginName = UserInformation.getInstance().getLoginAccount();
        String passportKey = SdkInformation.getInstance().getConfigMap().getStringData("PASSPORTKEY");

        // token is EncryptUtil.encrypt over loginName, timeStamp and the configured PASSPORTKEY
        // value, joined without separators. The same timeStamp replaces the common one, so the
        // sent value matches the token input.
        String token = EncryptUtil.encrypt(loginName + timeStamp + passportKey);
        args.putString("loginName", loginName);
        args.putString("token", token);
        args.putString("timeStamp", timeStamp);
        String writeInfoUrl = ServerConfig.getBaseUrl() + ServerConfig.PASSPORT_PATH + "?";
        args.putString("url", writeInfoUrl);

        // Wrapped as the forward of a login request, like the my-list and message-center pages.
        return buildLoginParams(WebViewUtil.toUrl(new RequestEntity(args)));
    }



    /**
     * 获取某一页面的url
     */
    public static String getPageUrl(String url) {
        // Renders any page with the common parameters only, with no login wrapping and no tracking
        // event.
        Bundle args = buildCommonBundle();
        args.putString("url", url);
        return GlobalWebViewLauncher.toUrl(new RequestEntity(args));
    }



    /**
     * 获取页面跳转的userType
     */
    public static int getOriginUserType() {
        // The starting 1 never survives, because every case, including default, assigns a value.
        // An unlisted UserType maps to TYPE_ANONYMOUS (4), and a null user type makes the switch
        // throw NullPointerException.
        int result = 1;
        UserType userType = UserInformation.getInstance().getUserType();
        switch (userType) {
            case NORMAL_TYPE:
                result = TYPE_NORMAL;
                break;
            case FACEBOOK_TYPE:
                result = TYPE_FACEBOOK;
                break;
            case GOOGLE_TYPE:
                result = TYPE_GOOGLE;
                break;
            case ANYNOMOUS_TYPE:
                result = TYPE_ANONYMOUS;
                break;
            case TWITTER_TYPE:
                result = TYPE_TWITTER;
                break;
            case LINE_TYPE:
                result = TYPE_LINE;
                break;
            case NAVER_TYPE:
                result = TYPE_NAVER;
                break;
            default:
                result = TYPE_ANONYMOUS;
                break;
        }
        return result;
    }

    public static String getLoginUrlFor(String forwardUrl) {
        // Both login getters render the login map directly; getLoginUrl just supplies an empty
        // forward.
        return GlobalWebViewLauncher.toUrl(buildLoginParams(forwardUrl));
    }

    public static String getLoginUrl() {
        return GlobalWebViewLauncher.toUrl(buildLoginParams(""));
    }


}
