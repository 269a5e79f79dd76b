/* A registered user's details for the CPS SDK. */
package com.norteria.sdkpubliclib;

/**
 * Fields start null and change only through their setters, which store the given value unchecked,
 * so null or empty strings are kept as they are.
 */
public class UserParameter {
    private String userId;
    private String userName;
    private String jh_channel;
    private String imei;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
