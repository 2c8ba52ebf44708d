/*
 * A string-to-string map that carries the parameters of one SDK network request and renders them
 * as a JSON object through toString. Every constructor first calls putPublicParams, which fills in
 * package, device, locale, SDK and user values read from SdkInformation, UserInformation and other
 * shared singletons. It then adds the caller's values, each turned into a string. Because these
 * come second, a caller key that matches a public key replaces the public value. The constants are
 * the parameter names used as keys, and getValue reads one back with "" as the fallback.
 */
package com.lanrato.riversdk.core.model;

import android.os.Bundle;

import com.lanrato.riversdk.common.utils.StringUtils;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.purchase.dao.PurchaseDao;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 包装SDK网络请求参数
 */
public class RequestEntity extends HashMap<String, String> implements Serializable {

    private static final long serialVersionUID = 3923922302930290L;

    public static final String SEND_ID = "SEND_ID";
    public static final String GAME_ID = "game_id";

    public static final String CONFIG_ID = "config_id";

    /**
     * putPublicParams puts this value under CID only when PurchaseDao reports the install as
     * coming from a pre-registration.
     */
    public static final String CID_FROM_PRE_REGISTER = "1688";




    /**
     * Some of these keys differ from similar names below only in spelling, such as "login_account"
     * and "loginAccount" or "role_id" and "roleId", and they are separate map entries.
     */
    public static final String LOGIN_ACCOUNT = "login_account";
    public static final String ROLE_ID = "role_id";
    public static final String ROLE_NAME = "role_name";
    public static final String ROLE_LEVEL = "role_level";
    public static final String REWARD_ID = "rewardId";
    public static final String REWARD_LIST = "reward_list";

    public static final String FRIEND_LIST = "friendList";
    public static final String ACHIEVEMENTID = "achievementId";
    public static final String SHARE_TYPE = "shareType";
    public static final String RECORD_LIST = "record_list";
    public static final String REWARD_TYPE = "rewardType";
    public static final String IS_REWARD = "isReward";
    public static final String POST_ID = "postId";



    // 请求参数名称定义
    public static final String GPID = "gpid";
    /**
     * putPublicParams fills only some of these names, such as packageName, gpid and channelId; the
     * rest are set from the values passed to a constructor.
     */
    public static final String USERID = "userId";
    public static final String LOGINTOKEN = "loginToken";
    public static final String ROLEID = "roleId";
    public static final String ROLENAME = "roleName";
    public static final String ROLELEVEL = "roleLevel";
    public static final String GAMEID = "gameId";
    public static final String GAMECODE = "gameCode";
    /**
     * CODE and AUTHCODE share the text "code", so setting either one writes the same entry.
     */
    public static final String CODE = "code";
    public static final String SERVERID = "serverId";
    public static final String SERVERCODE = "gameServerId";
    public static final String PLAYERID = "playerId";
    public static final String PLAYERSIGN = "playerSign";
    public static final String UID = "uid";
    public static final String SID = "sid";
    public static final String ID = "id";
    public static final String TOKEN = "token";
    public static final String PACKAGENAME = "packageName";
    public static final String MAC = "mac";
    public static final String PACKAGEVERSION = "packageVersion";
    public static final String PUBLISHPLATFORM = "publishPlatForm";
    public static final String PHONEMODEL = "phoneModel";
    public static final String ANDROIDID = "androidid";
    public static final String UEANDROIDID = "ueAndroidId";
    public static final String IMEI = "imei";
    public static final String NETTYPE = "netType";
    public static final String APPS = "apps";
    public static final String CUSTOMUSERID = "customUserId";
    public static final String LANGUAGE = "language";
    public static final String COUNTRY = "country";
    public static final String OSVERSION = "osVersion";
    public static final String SDKVERSION = "sdkVersion";
    public static final String SDKVERSION_NAME = "sdkVersionName";
    public static final String SDKCHANNEL = "sdkChannel";
    public static final String PTCODE = "ptCode";
    public static final String DEVICEPLATE = "devicePlate";
    public static final String TIMEZONE = "timeZone";
    public static final String BATTERY = "battery";
    public static final String RATIO = "ratio";
    public static final String IS_FIRST = "isFirst";
    public static final String IS_DBLINK = "Isdblink";
    public static final String DEEP_LINK_URL = "deepLinkURL";
    public static final String APP_LANGUAGE = "appLanguage";
    public static final String THIRDPLATFORM = "thirdPlatForm";
    public static final String ADVERTISER = "advertiser";

    public static final String USER_MODE = "userMode";

    public static final String USER = "user";
    public static final String PW = "pw";
    public static final String TYPE = "type";
    public static final String DATA = "data";
    public static final String MSG = "msg";
    public static final String CHANNELID = "channelId";
    public static final String CID = "cid";
    public static final String DEVICE = "device";
    public static final String DEVICEMODEL = "deviceModel";
    public static final String ERRORCODE = "errorCode";
    public static final String LOCALMONEY = "localMoney";
    public static final String LOCALCURRENCY = "localCurrency";
    public static final String DIFFERENCE = "difference";
    public static final String TXID = "txid";
    public static final String PARAMS = "params";
    public static final String REMARK = "remark";

    /**
     * This is "timestamp" while TIMESTAMP is "timeStamp"; keys are case-sensitive, so these are
     * two entries.
     */
    public static final String FB_TIMESTAMP = "timestamp";
    public static final String SIGN = "sign";

    public static final String ACCESSTOKEN = "accessToken";
    public static final String LOGINACCOUNT = "loginAccount";

    public static final String URL = "url";
    public static final String URLVER = "urlVer";
    public static final String TS = "ts";

    public static final String APPID = "appId";
    public static final String APPLICATIONID = "applicationID";
    public static final String AUTHCODE = "code";
    public static final String REQUESTID = "requestId";
    public static final String CPORDERID = "cpOrderId";


    public static final String LOGINID = "loginId";
    public static final String LOGINNAME = "loginName";
    public static final String LOGINPWD = "loginPwd";

    public static final String PLAYERLEVEL = "playerLevel";
    public static final String VIPLEVEL = "vipLevel";
    public static final String ACTION = "action";

    public static final String RETRY = "retry";
    public static final String STONE = "stone";
    public static final String DIAMONDS = "diamonds";
    public static final String GAMEPAY = "gamePay";

    public static final String AUTHTOKEN = "authToken";
    public static final String AUTHSECRET = "authSecret";

    /**
     * This has the same text as APPID, so both constants address one entry.
     */
    public static final String ONESTORE_APPID = "appId";
    public static final String PRODUCTID = "productId";
    public static final String ORDERID = "orderId";
    public static final String DATASIGNATURE = "dataSignature";
    public static final String PURCHASEDATA = "purchaseData";
    public static final String MERCHANTID = "merchantId";

    public static final String BINDACCOUNT = "bindAccount";



    public static final String IP = "ip";
    public static final String INVITEES = "invitees";
    public static final String FIREBASETOKEN = "firebaseToken";
    public static final String FIREBASEPROJECTID = "firebaseProjectId";

    public static final String PURCHASE_TYPE = "purchaseType";

    public static final String BUSINESSTOKEN = "businessToken";
    public static final String IDTOKEN = "idToken";

    public static final String JGPID = "jgPid";
    public static final String TIMESTAMP = "timeStamp";
    public static final String LIST = "list";


    public RequestEntity() {
        putPublicParams();
    }


    /**
     * Each Bundle value is stored through String.valueOf, so a null value is stored as the text
     * "null" and an Integer 5 as "5".
     */
    public RequestEntity(Bundle bundle) {
        // 添加公用的参数
        putPublicParams();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            String valueStr = String.valueOf(value);
            if (valueStr == null || valueStr.isEmpty()) {
                put(key, "");
            } else {
                put(key, valueStr);
            }
        }
    }

    /**
     * Uses the same conversion as the Bundle constructor: for a map {"roleLevel": 12, "x": null}
     * the entries become "12" and "null", replacing any public value with the same key.
     */
    public RequestEntity(Map<String, Object> map) {
        // 添加公用的参数
        putPublicParams();
        for (String key : map.keySet()) {
            Object value = map.get(key);
            String valueStr = String.valueOf(value);
            if (valueStr == null || valueStr.isEmpty()) {
                put(key, "");
            } else {
                put(key, valueStr);
            }
        }

    }

    /**
     * Parses the text as a JSON object and stores every top-level value as a string; if parsing
     * fails, the exception is printed and only the public parameters remain.
     */
    public RequestEntity(String json) {
        // 添加公用的参数
        putPublicParams();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.names();
            // names() is null for an object without keys
            if (array == null) {
                return;
            }

            int length = array.length();
            for (int i=0; i<length; i++) {
                String key = array.get(i).toString();
                // opt returns the raw value, so a nested object or array is stored as its JSON
                // text and a JSON null as "null".
                put(key, String.valueOf(jsonObject.opt(key)));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads every value fresh from the singletons on each construction, so a request carries
     * whatever the SDK and user state hold at that moment. Both publishPlatForm and channelId take
     * the PUBLISH_PLATFORM entry of the SDK data bundle, which DataBundle.getStringData gives as
     * "" when it is unset.
     */
    private void putPublicParams() {
        put(PACKAGENAME, RiverSDKApplicationProxy.getApplication().getPackageName());
        put(GPID, SdkInformation.getInstance().getGpid());
        put(MAC, SdkInformation.getInstance().getMacAddress());
        put(PACKAGEVERSION, com.lanrato.riversdk.common.utils.PackageUtils.getVersionName(RiverSDKApplicationProxy.getApplication()));
        put(PUBLISHPLATFORM, SdkInformation.getInstance().getDataBundle().getStringData(SdkConfigKeys.PUBLISH_PLATFORM));
        put(PHONEMODEL, SdkInformation.getInstance().getDeviceModel());
        // androidid and ueAndroidId carry two separate SdkInformation values: getEncryptedDeviceId
        // and getDeviceId.
        put(ANDROIDID, SdkInformation.getInstance().getEncryptedDeviceId());
        put(UEANDROIDID, SdkInformation.getInstance().getDeviceId());
        put(IMEI, com.lanrato.riversdk.common.utils.DeviceInfoUtils.getImei(RiverSDKApplicationProxy.getApplication()));
        put(NETTYPE, SdkInformation.getInstance().getNetworkType());
        put(APPS, com.lanrato.riversdk.core.tracking.AnalyticsManager.getInstance().getChannelId());
        put(CUSTOMUSERID, SdkInformation.getInstance().getAdIdentifier());
        put(LANGUAGE, java.util.Locale.getDefault().getLanguage());
        put(COUNTRY, SdkInformation.getInstance().getCountryCode());
        put(OSVERSION, SdkInformation.getInstance().getRomVersion());
        put(SDKVERSION, SdkInformation.getInstance().getPlatformVersionCode());
        put(SDKVERSION_NAME, SdkInformation.getInstance().getPlatformVersionName());
        // PTCODE and USER_MODE are read from the config map under these literal key names, while
        // the advertiser key below comes from getPtCode instead.
        put(PTCODE, SdkInformation.getInstance().getConfigMap().getStringData("PTCODE"));
        put(DEVICEPLATE, SdkInformation.getInstance().getManufacturer());
        put(CHANNELID, SdkInformation.getInstance().getDataBundle().getStringData(SdkConfigKeys.PUBLISH_PLATFORM));
        put(TIMEZONE, java.util.TimeZone.getDefault().getID());
        put(BATTERY, com.lanrato.riversdk.common.utils.DeviceInfoUtils.getBattery(RiverSDKApplicationProxy.getApplication()));
        put(RATIO, SdkInformation.getInstance().getDeviceResolution());
        // The flags are turned into text with String.valueOf because the map holds only strings.
        put(IS_FIRST, String.valueOf(UserInformation.getInstance().getFirstLogonFlag()));
        put(IS_DBLINK, String.valueOf(UserInformation.getInstance().getDeeplinkFlag()));

        put(DEEP_LINK_URL, UserInformation.getInstance().getDeeplinkUrl());
        put(APP_LANGUAGE, UserInformation.getInstance().getAppLanguage());
        put(THIRDPLATFORM, UserInformation.getInstance().getThirdPlatform());
        put(ADVERTISER, SdkInformation.getInstance().getPtCode());

        put(USER_MODE, SdkInformation.getInstance().getConfigMap().getStringData("USER_MODE"));

        // CID is put only for a pre-registered install; otherwise the key stays absent unless the
        // caller supplies it.
        PurchaseDao dao = new PurchaseDao();
        if (dao.isFromPreRegister(RiverSDKApplicationProxy.getApplication().getApplicationContext())) {
            put(CID, CID_FROM_PRE_REGISTER);
        }

        // jgPid takes the PID entry of the SDK data bundle, which is "" when unset.
        put(JGPID,SdkInformation.getInstance().getDataBundle().getStringData(SdkConfigKeys.PID));
    }

    @Override
    public String toString() {
        // An empty map renders as "{}" without building a JSONObject. Since every constructor adds
        // public parameters, this happens only after entries are cleared or removed.
        if (isEmpty()) {
            return "{}";
        }
        JSONObject jsonObject = new JSONObject();
        Set<Entry<String, String>> entrys = entrySet();
        Iterator<Entry<String, String>> iterator = entrys.iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                // org.json drops a key whose value is null, so entries holding null are missing
                // from the output, and key order follows the HashMap and is not fixed.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return jsonObject.toString();
    }

    /**
     * Returns "" for an empty key, a missing key or a key mapped to null, so callers never get
     * null.
     */
    public String getValue(String key) {
        if (StringUtils.isNotEmpty(key)) {
            if (containsKey(key)) {
                if (get(key) != null) {
                    return get(key).toString();
                }
            }
        }
        return "";
    }
}
