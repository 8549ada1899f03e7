/*
 * Adds a base path and an online status with its time to the member fields inherited from
 * MemberModel; all are kept as the strings given and never parsed.
 */
package com.elsavan.model;

/** One member of the flyers' lists; handed to the profile. */
public class FlyersUsersModel extends MemberModel {

    private String basePath;
    private String onlineStatus;
    private String onlineStatusTime;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setOnlineStatusTime(String onlineStatusTime) {
        this.onlineStatusTime = onlineStatusTime;
    }
}
