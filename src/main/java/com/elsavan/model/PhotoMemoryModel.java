package com.elsavan.model;

/** One of the member's own media (memories); handed to the viewer. */
public class PhotoMemoryModel extends MediaItemModel {

    private String userMediaBasePath;
    private String file_name;
    private String airlineIds;

    public String getUserMediaBasePath() {
        return userMediaBasePath;
    }

    public void setUserMediaBasePath(String userMediaBasePath) {
        this.userMediaBasePath = userMediaBasePath;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getAirlineIds() {
        return airlineIds;
    }

    public void setAirlineIds(String airlineIds) {
        this.airlineIds = airlineIds;
    }
}
