/* A pay event's details for the CPS SDK. */
package com.norteria.sdkpubliclib.cps;

/**
 * All five fields are plain strings that start null and are set one by one through setters, with
 * no checks.
 */
public class PayParameter {
    private String app_role_id;
    private String product_id;
    private String product;
    private String jh_channel;
    private String user_id;

    public void setApp_role_id(String app_role_id) {
        this.app_role_id = app_role_id;
    }

    /**
     * product_id and product are separate fields, so a caller sets each on its own.
     */
    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setJh_channel(String jh_channel) {
        this.jh_channel = jh_channel;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
