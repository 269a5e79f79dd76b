/* A login event's details for the CPS SDK. */
package com.norteria.sdkpubliclib.cps;

/**
 * Both fields start null and are set only through these setters, unchecked.
 */
public class LoginParameter {
    private String imei;
    private String jh_channel;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }
}
