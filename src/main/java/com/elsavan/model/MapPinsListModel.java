package com.elsavan.model;

/** One media in the list of a place, a member or an airline (MapPinsListActivity); handed to the viewer. */
public class MapPinsListModel extends MediaItemModel {

    private String mediaThumb;
    private String airlineIds;
    private String file_name;
    private String userName;
    private String userAge;
    private String state;

    public String getMediaThumb() {
        return mediaThumb;
    }

    public void setMediaThumb(String mediaThumb) {
        this.mediaThumb = mediaThumb;
    }

    public String getAirlineIds() {
        return airlineIds;
    }

    public void setAirlineIds(String airlineIds) {
        this.airlineIds = airlineIds;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
