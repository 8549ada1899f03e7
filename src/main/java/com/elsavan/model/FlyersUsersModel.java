package com.elsavan.model;

/** One member of the flyers' lists; handed to the profile. */
public class FlyersUsersModel extends MemberModel {

    private String basePath;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
