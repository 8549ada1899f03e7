package com.elsavan.model;

/** One member who liked you or loved your media; handed to the profile. */
public class LikeduModel extends MemberModel {

    private String basepath;

    public String getBasepath() {
        return basepath;
    }

    public void setBasepath(String basepath) {
        this.basepath = basepath;
    }
}
