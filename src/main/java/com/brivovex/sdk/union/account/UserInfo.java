/*
 * Holds one account's fields as plain getters and setters with no checks. UnionSDK reads uid and
 * token when building an order, sets token and name in initUserInfo, and clears uid and token in
 * switchingAccount. status starts at 0 and every string at null until set.
 */
package com.brivovex.sdk.union.account;

/** The logged-in union account: ids, names, password, token and status. */
public class UserInfo {
    private String uid;
    private String userName;
    private String realUserName;
    private String password;
    /**
     * Replaced by UnionSDK.initUserInfo and set to null by switchingAccount, which also nulls uid.
     */
    private String accessToken;
    private int status;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealUserName() {
        return realUserName;
    }

    public void setRealUserName(String realUserName) {
        this.realUserName = realUserName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
