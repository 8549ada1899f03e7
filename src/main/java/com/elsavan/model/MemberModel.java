package com.elsavan.model;

import java.io.Serializable;

/** What the member lists hand the profile about one member. */
public class MemberModel implements Serializable {

    private String userName;
    private String profilePicture;
    private String mediaCount;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }
}
