package com.elsavan.model;

/** One media of the flyers' lists; handed to the viewer. */
public class FlyersMediaModel extends MediaItemModel {

    private String basePath;
    private String userName;
    private String userAge;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }
}
