/*
 * Role and server details from the page, reported as Xiaomi role data. A test sends serverID 3 and
 * serverName s3 and sees them as both server and zone.
 */
package com.zallazo.sdk;

public class UserExtraData {
    public String roleID;
    public String roleName;
    public String roleLevel;
    public int serverID;
    public String serverName;

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }
}
