/*
 * Collects one currency-trade report through setters and hands it on as a map whose keys are
 * exactly the field names, snake case included. Nothing is validated, and toMap can be called at
 * any time, any number of times.
 */
package com.prinodor.lssuedsdk.bean.params;

import java.util.HashMap;

/** A report of in-game currency spent or gained (元宝消耗上报). */
public class IngotsParams {
    /**
     * The trade kind, copied to the report's type key unchanged.
     */
    private int type;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    private int trade_count;
    private int remain_count;
    private String item_name;
    private int item_count;
    private String trade_desc;
    private String trade_time;

    public void setType(int type) {
        this.type = type;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setTrade_count(int trade_count) {
        this.trade_count = trade_count;
    }

    public void setRemain_count(int remain_count) {
        this.remain_count = remain_count;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public void setTrade_desc(String trade_desc) {
        this.trade_desc = trade_desc;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    /** The report under its field names. */
    public HashMap<String, Object> toMap() {
        // A new map is built on each call, so a caller may add or remove keys without touching
        // this object. Strings never set go in as null values, which HashMap accepts, and ints
        // never set go in as 0.
        HashMap<String, Object> map = new HashMap<>();
        // Int fields are boxed to Integer, so a reader must not cast these values to String.
        map.put("type", type);
        map.put("role_id", role_id);
        map.put("role_name", role_name);
        map.put("server_id", server_id);
        map.put("server_name", server_name);
        map.put("trade_count", trade_count);
        map.put("remain_count", remain_count);
        map.put("item_name", item_name);
        map.put("item_count", item_count);
        map.put("trade_desc", trade_desc);
        map.put("trade_time", trade_time);
        return map;
    }
}
