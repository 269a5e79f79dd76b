/* A locally kept pre-pay order (LitePal model), removed once the pay result is reported. */
package com.norteria.sdkpubliclib.db;

import org.litepal.crud.LitePalSupport;

/**
 * LitePalSupport supplies persistence, so LitePal stores each field as a column of this model's
 * table; the setters only change the object in memory until it is saved.
 */
public class OrderInfo extends LitePalSupport {
    private String uid;
    private String access_token;
    private String order_number;
    private String create_time;
    /**
     * total_fee and create_time are strings, so no number or time format is checked here.
     */
    private String total_fee;
    private String product;
    private String product_id;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
