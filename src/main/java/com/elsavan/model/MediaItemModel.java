/*
 * Gathers the fields the lists pass to the media viewer into one Serializable bean, which
 * subclasses extend with their own list-specific fields. Every field is a String, counts and
 * coordinates included, copied as given and never parsed or checked. Because subclasses inherit
 * Serializable, any field they add must itself be serializable; all the shown additions are
 * Strings or booleans.
 */
package com.elsavan.model;

import java.io.Serializable;

/**
 * What every list hands the media viewer about one media: the media, its thumbnail, its file (base path and name), its
 * airlines, its poster, its place and its marks.
 */
public class MediaItemModel implements Serializable {

    /**
     * Identifies the media; the other fields describe it, its file, its place and its poster.
     */
    private String mediaId;
    /**
     * Kind of media as text; no allowed values are defined in this class.
     */
    private String mediaType;
    private String media;
    private String userId;
    private String location;
    private String latitude;
    private String longitude;
    private String city;
    private String country;
    /**
     * A text flag about the place; its values are not defined here.
     */
    private String locationStatus;
    /**
     * Counts arrive as text such as "12"; arithmetic on them needs Integer.parseInt, which throws
     * NumberFormatException on an empty or non-numeric string.
     */
    private String lovedItCount;
    private String beenThereCount;
    private String mediaThumb;
    private String userName;
    private String userAge;
    /**
     * A base path kept apart from the media and file names; this class joins nothing, so each
     * reader builds the full file location itself.
     */
    private String userMediaBasePath;
    /**
     * The accessors keep the underscore, as getFile_name and setFile_name.
     */
    private String file_name;
    /**
     * All airline ids of the media in one string; this class does not split it or define its
     * separator.
     */
    private String airlineIds;
    private String state;
    /**
     * These marks are only set here; unlike the counts, they have no getters in this class.
     */
    private String lovedItStatus;
    private String beenThereStatus;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(String locationStatus) {
        this.locationStatus = locationStatus;
    }

    public String getLovedItCount() {
        return lovedItCount;
    }

    public void setLovedItCount(String lovedItCount) {
        this.lovedItCount = lovedItCount;
    }

    public String getBeenThereCount() {
        return beenThereCount;
    }

    public void setBeenThereCount(String beenThereCount) {
        this.beenThereCount = beenThereCount;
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

    public String getMediaThumb() {
        return mediaThumb;
    }

    public void setMediaThumb(String mediaThumb) {
        this.mediaThumb = mediaThumb;
    }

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
}
