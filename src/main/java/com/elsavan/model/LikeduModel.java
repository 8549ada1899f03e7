package com.elsavan.model;

/** One member who liked you or loved your media; handed to the profile. */
public class LikeduModel extends MemberModel {

    private String basepath;
    private String onlineStatus;
    private String onlineStatusTime;

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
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
