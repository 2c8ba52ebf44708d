/*
 * A plain holder for an account name and a password string, filled either by the two-argument
 * constructor or by the setters after the empty one.
 */
package com.lanrato.riversdk.core.login.model;

public class AccountInfo {
    private String account;
    private String password;

    public AccountInfo(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public AccountInfo() {
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
