package com.elsavan.model;

/** One media of the flyers' lists; handed to the viewer. */
public class FlyersMediaModel extends MediaItemModel {

    private String basePath;

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
