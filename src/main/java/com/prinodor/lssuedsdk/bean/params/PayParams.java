/*
 * Collects a game's order through setters and turns it into the key-value map the pay page takes.
 * The fields are private and have no getters, so toMap is the only way the order leaves this
 * object, and it renames most fields to the page's keys.
 */
package com.prinodor.lssuedsdk.bean.params;

import java.util.HashMap;

/** A game's order, handed to the channel's pay as a map (toMap). */
public class PayParams {
    private String gorder; // CP订单号
    private String serverID;
    private String serverName;
    private String roleID;
    private String accessToken;
    private String roleLevel;
    private String roleVipLevel;
    private String roleName;
    private int money; // 金额（分）
    private int rate; // 游戏内充值比率
    private String productDesc;
    private String productId;
    private String productName;
    private String productNumber;
    private String notifyUrl;

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /** The order under the pay page's key names; total_fee is in fen. */
    public HashMap<String, Object> toMap() {
        // Renamed keys: gorder goes out as app_order_id, roleID as app_role_id, money as
        // total_fee, rate as exchange_rate, and productName as product. The other fields keep
        // their names, in snake case.
        HashMap<String, Object> map = new HashMap<>();
        // Fields never set go in as null for strings and 0 for money and rate. The map is new on
        // each call.
        map.put("app_order_id", gorder);
        map.put("server_id", serverID);
        map.put("server_name", serverName);
        map.put("app_role_id", roleID);
        map.put("role_name", roleName);
        map.put("level", roleLevel);
        map.put("vip_level", roleVipLevel);
        map.put("access_token", accessToken);
        // No conversion happens here: setMoney(600) leaves as total_fee 600, so the caller must
        // already have the amount in fen.
        map.put("total_fee", money);
        map.put("exchange_rate", rate);
        map.put("product_id", productId);
        map.put("product", productName);
        map.put("product_desc", productDesc);
        map.put("product_number", productNumber);
        map.put("notify_url", notifyUrl);
        return map;
    }
}
