package com.elsavan.model;

/** One of the member's own media (memories); handed to the viewer. */
public class PhotoMemoryModel extends MediaItemModel {

    private String userMediaBasePath;
    private String file_name;
    private String airlineIds;
    private String state;
    private String lovedItStatus;
    private String beenThereStatus;
    /** The memories grids: the tile shows its delete check (delOption), and it is checked (delImage). */
    private boolean delOption;
    private boolean delImage;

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

    public void setState(String state) {
        this.state = state;
    }

    public void setLovedItStatus(String lovedItStatus) {
        this.lovedItStatus = lovedItStatus;
    }

    public void setBeenThereStatus(String beenThereStatus) {
        this.beenThereStatus = beenThereStatus;
    }

    public boolean isDelOption() {
        return delOption;
    }

    public void setDelOption(boolean delOption) {
        this.delOption = delOption;
    }

    public boolean isDelImage() {
        return delImage;
    }

    public void setDelImage(boolean delImage) {
        this.delImage = delImage;
    }
}
