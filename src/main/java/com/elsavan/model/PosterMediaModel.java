package com.elsavan.model;

/** A media with its poster, as the loved-it and been-there lists give it; handed to the viewer and the profile. */
public class PosterMediaModel extends MediaItemModel {

    private String profilePicture;
    private String profilePicturesBasePath;
    private String mediaCount;
    private String userMediaBasePath;
    private String airlineIds;
    private String state;
    private String lovedItStatus;
    private String beenThereStatus;

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getProfilePicturesBasePath() {
        return profilePicturesBasePath;
    }

    public void setProfilePicturesBasePath(String profilePicturesBasePath) {
        this.profilePicturesBasePath = profilePicturesBasePath;
    }

    public String getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(String mediaCount) {
        this.mediaCount = mediaCount;
    }

    public String getUserMediaBasePath() {
        return userMediaBasePath;
    }

    public void setUserMediaBasePath(String userMediaBasePath) {
        this.userMediaBasePath = userMediaBasePath;
    }

    public void setAirlineIds(String airlineIds) {
        this.airlineIds = airlineIds;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setLovedItStatus(String lovedItStatus) {
        this.lovedItStatus = lovedItStatus;
    }

    public void setBeenThereStatus(String beenThereStatus) {
        this.beenThereStatus = beenThereStatus;
    }
}
