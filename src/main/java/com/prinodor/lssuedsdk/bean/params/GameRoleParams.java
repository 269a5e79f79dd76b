/*
 * Holds one game role's report data as plain fields with getters and setters. toMap flattens part
 * of it into a new HashMap<String, String> keyed by snake_case report names. Primitive fields
 * become text through string concatenation, while String fields go in as they are, null included.
 * extraInfo, power and login_time are kept on the object but not written by toMap.
 */
package com.prinodor.lssuedsdk.bean.params;

import android.support.annotation.Keep;

import java.util.HashMap;

@Keep
public class GameRoleParams {
    /**
     * Defaults to 0, so an unset type is reported as "0".
     */
    private int reportType; // 事件类型
    private String roleId; //角色ID
    private String roleName; //角色名字
    private String roleLevel; //角色等级
    /**
     * Both time fields are longs written as plain decimal text, for example 1700000000 becomes
     * "1700000000".
     */
    private long roleCreateTime; //角色创建时间
    private String roleVipLevel; //角色vip等级
    private long roleUpLevelTime; //角色升级时间
    private String roleUnionName; //角色所在公会名字
    /**
     * The float is written as Java float text, so 12.5f becomes "12.5" and 100f becomes "100.0".
     * The same value fills both "balance" and "money".
     */
    private float roleBalance; //角色拥有货币总数
    private String serverId; //角色所在服务器的ID
    private String serverName; //角色所在服务器的名字
    private String extraInfo; //角色拓展字段
    /**
     * Written by toMap under "Server_created_at", the only key that starts with a capital letter.
     */
    private String serverCreatedTime;
    private String login_time;
    private String power;
    private int total_recharge;
    private String battle_power;

    public String getBattle_power() {
        return battle_power;
    }

    public void setBattle_power(String battle_power) {
        this.battle_power = battle_power;
    }

    public int getTotal_recharge() {
        return total_recharge;
    }

    public void setTotal_recharge(int total_recharge) {
        this.total_recharge = total_recharge;
    }

    public HashMap<String, String> toMap() {

        // Each call builds a fresh map, and HashMap accepts null values, so unset String fields
        // appear as keys with null values.
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("report_type", getReportType() + "");
        map.put("role_id", getRoleId());
        map.put("role_name", getRoleName());
        map.put("role_create_time", getRoleCreateTime() + "");
        map.put("role_up_level_time", getRoleUpLevelTime() + "");
        map.put("server_id", getServerId());
        map.put("server_name", getServerName());
        map.put("level", getRoleLevel());
        map.put("balance", getRoleBalance() + "");
        map.put("money", getRoleBalance() + "");
        map.put("guild", getRoleUnionName());
        map.put("vip_level", getRoleVipLevel());
        map.put("total_recharge", getTotal_recharge() + "");
        map.put("battle_power", getBattle_power());
        // Reads the field directly rather than through its getter, which returns the same value.
        map.put("Server_created_at", serverCreatedTime);
        return map;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public long getRoleUpLevelTime() {
        return roleUpLevelTime;
    }

    public void setRoleUpLevelTime(long roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public String getRoleUnionName() {
        return roleUnionName;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getServerCreatedTime() {
        return serverCreatedTime;
    }

    public void setServerCreatedTime(String serverCreatedTime) {
        this.serverCreatedTime = serverCreatedTime;
    }
}
