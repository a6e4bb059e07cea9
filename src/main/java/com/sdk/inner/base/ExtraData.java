/*
 * Holds the role values given to the constructor as fixed fields. Only the server, server name,
 * role id, role name and level have getters, and the server id getter puts "0" in place of a
 * missing value.
 */
package com.sdk.inner.base;

/**
 * The game role last submitted, sent along with the platform's activity calls.
 */
public class ExtraData {
    private final String dataType;
    private final String serverID;
    private final String serverName;
    private final String roleID;
    private final String roleName;
    private final String roleLV;
    private final String vipLevel;
    private final String extension;
    private final String roleCTime;
    private final String zsLevel;

    /**
     * Every argument is stored as passed, without checks, so any of them may be null.
     */
    public ExtraData(String dataType, String serverID, String serverName, String roleID, String roleName,
                     String roleLV, String vipLevel, String extension, String roleCTime, String zsLevel) {
        this.dataType = dataType;
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleID = roleID;
        this.roleName = roleName;
        this.roleLV = roleLV;
        this.vipLevel = vipLevel;
        this.extension = extension;
        this.roleCTime = roleCTime;
        this.zsLevel = zsLevel;
    }

    /**
     * "0" when the game gave no server, which the platform calls read as no role.
     */
    public String getServerID() {
        // Null and "" both become "0": serverID "" gives "0", while "s1" gives "s1". The other
        // getters return their field as given, null included.
        return serverID == null || serverID.length() == 0 ? "0" : serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLV() {
        return roleLV;
    }
}
