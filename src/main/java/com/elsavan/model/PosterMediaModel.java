package com.elsavan.model;

/** A media with its poster, as the loved-it and been-there lists give it; handed to the viewer and the profile. */
public class PosterMediaModel extends MediaItemModel {

    private String profilePicture;
    private String profilePicturesBasePath;
    private String mediaCount;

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
}
