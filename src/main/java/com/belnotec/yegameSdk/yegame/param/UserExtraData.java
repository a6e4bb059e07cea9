/*
 * Holds the role data a game submits through ISDK.submitExtendData or IUser.submitExtraData;
 * toString is Json.of's JSON of all instance fields keyed by field name, so a null String field is
 * left out and an unset number shows as 0.
 */
package com.belnotec.yegameSdk.yegame.param;

/**
 * The game role's data; toString() is the JSON object of its fields.
 */
public class UserExtraData {
    private int dataType;
    /**
     * userID and userName have setters only, so they leave this object only through the JSON.
     */
    private String userID;
    private String userName;
    /**
     * serverID is an int here but a String in PayParams and OrderParams, and
     * ChannelSDK.wdSubExtraData takes every role value as a String, so it needs converting on the
     * way.
     */
    private int serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * roleLevel and payLevel are Strings, unlike the int roleLevel of PayParams and OrderParams.
     */
    private String roleLevel;
    private String payLevel;
    private String extension;
    /**
     * roleCTime is a long and is written to the JSON as a plain number.
     */
    private long roleCTime;
    private int roleZsLevel;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public void setPayLevel(String payLevel) {
        this.payLevel = payLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public int getRoleZsLevel() {
        return roleZsLevel;
    }

    public void setRoleZsLevel(int roleZsLevel) {
        this.roleZsLevel = roleZsLevel;
    }

    @Override
    public String toString() {
        return Json.of(this);
    }
}
