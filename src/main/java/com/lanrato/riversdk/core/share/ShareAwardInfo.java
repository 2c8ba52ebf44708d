package com.lanrato.riversdk.core.share;

/**
 * The role that shares and the kind of share; the server gives the award for it to this role.
 */
public class ShareAwardInfo {
    final String serverId;
    final String roleId;
    final String roleName;
    final String shareType;
    /** Set once a picture is checked and goes with the share. */
    boolean withPicture;

    public ShareAwardInfo(String serverId, String roleId, String roleName, String shareType) {
        this.serverId = serverId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.shareType = shareType;
    }
}
