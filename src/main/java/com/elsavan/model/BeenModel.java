package com.elsavan.model;

/** One member who has been to your media's place; handed to the profile. */
public class BeenModel extends MemberModel {

    private String basePath;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
