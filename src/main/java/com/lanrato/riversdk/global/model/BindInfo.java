/*
 * Holds what is known about an account's platform bindings. The string constants are the short
 * platform codes. bind_info carries one PlatBindInfo per platform, bind_support a list of codes,
 * and loginPath and userInfo go with them. The class only stores these values and does no
 * checking.
 */
package com.lanrato.riversdk.global.model;

import java.util.List;

public class BindInfo {
    //googleplay
    public static final String GOOGLEPLAY = "gp";
    //fb
    public static final String FACEBOOK = "fb";
    //twitter
    public static final String TWITTER = "tw";
    //line
    public static final String LINE = "ln";
    //naver
    public static final String NAVER = "nv";
    //migrate code
    public static final String MIGRATE_CODE = "mg";

    public static final String ANYNOMOUS = "am";

    //gamecenter
    public static final String GAMECENTER = "gc";

    public List<PlatBindInfo> bind_info;

    public List<String> bind_support;

    public String loginPath;

    public UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Leaves bind_support and userInfo null until their setters are called.
     */
    public BindInfo(List<PlatBindInfo> bind_info, String loginPath) {
        this.bind_info = bind_info;
        this.loginPath = loginPath;
    }

    public BindInfo() {

    }

    public List<PlatBindInfo> getBind_info() {
        return bind_info;
    }

    public List<String> getBind_support() {
        return bind_support;
    }

    public void setBind_info(List<PlatBindInfo> bind_info) {
        this.bind_info = bind_info;
    }

    public void setBind_support(List<String> bind_support) {
        this.bind_support = bind_support;
    }

    public String getLoginPath() {
        return loginPath;
    }

    public void setLoginPath(String loginPath) {
        this.loginPath = loginPath;
    }
}
