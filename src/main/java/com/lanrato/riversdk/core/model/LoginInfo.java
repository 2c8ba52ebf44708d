/*
 * Holds the result of a login: account id, access token and signature, set through a constructor
 * or setters, plus optional extra, nickname and avatar strings. isIncomplete reports whether any
 * of the three required fields is still null.
 */
package com.lanrato.riversdk.core.model;

public class LoginInfo {

    /** 账户ID */
    private String accountId;

    private String accessToken;

    private String sign;

    private String extra;

    private String nickname;

    private String avatar;

    public LoginInfo(String accountId, String accessToken, String sign) {
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.sign = sign;
    }

    public LoginInfo(String accountId, String accessToken, String sign, String extra) {
        this.accountId = accountId;
        this.accessToken = accessToken;
        this.sign = sign;
        this.extra = extra;
    }

    /**
     * The no-argument form leaves every field null, so isIncomplete returns true until all three
     * required values are set.
     */
    public LoginInfo() {
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isIncomplete() {
        // Only null counts as missing: an empty string passes, and extra, nickname and avatar are
        // not checked.
        return accountId == null || accessToken == null || sign == null;
    }
}
