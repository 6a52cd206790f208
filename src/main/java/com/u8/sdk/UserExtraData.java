/*
 * Plain mutable holder that the game fills before a role or event report; the reporting code reads
 * it back through the getters.
 */
package com.u8.sdk;

import org.json.JSONObject;

import java.util.Map;

/**
 * A game event or role report (U8Analytics, MKU8OverseasSDK). dataType 2 is create role, 3 enter
 * game, 13 rename. The user tags and custom data are read but nothing sets them, so they stay null.
 */
public class UserExtraData {

    /**
     * Defaults to 0, which is none of the listed report kinds.
     */
    private int dataType;
    private String eventId;
    /**
     * Server id is an int here, while PayParams keeps it as a String, so a non-numeric server id
     * cannot be stored in this class.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Role level is text here, unlike the int roleLevel in PayParams.
     */
    private String roleLevel;
    private int moneyNum;
    /**
     * Both times are raw longs, and this class does not fix their unit, so the caller has to match
     * whatever the reader expects.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private String vip;
    private int roleGender;
    /**
     * setEventData keeps the caller's map itself, not a copy, so later changes to that map show up
     * in the report.
     */
    private Map<String, Object> eventData;
    private String userTags;
    private JSONObject customData;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public int getServerID() {
        return serverID;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setRoleGender(int roleGender) {
        this.roleGender = roleGender;
    }

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    public String getUserTags() {
        return userTags;
    }

    public JSONObject getCustomData() {
        return customData;
    }
}
