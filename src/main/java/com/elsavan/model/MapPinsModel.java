/*
 * Holds one pin's media id, place name, coordinates, time status, owner and public status, each a
 * string set through its own setter. Nothing here converts or range-checks any of them, so a
 * missing or malformed coordinate only shows up where the pin is placed.
 */
package com.elsavan.model;

/** One pin on a map: a media's place. */
public class MapPinsModel {

    private String mediaId;
    private String location;
    /**
     * Latitude and longitude are text here, unlike the doubles of AirportModel.
     */
    private String latitude;
    private String longitude;
    private String timeStatus;
    /**
     * Ties the pin to a member as well as to a media through mediaId.
     */
    private String userId;
    private String publicStatus;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getTimeStatus() {
        return timeStatus;
    }

    public void setTimeStatus(String timeStatus) {
        this.timeStatus = timeStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPublicStatus(String publicStatus) {
        this.publicStatus = publicStatus;
    }
}
