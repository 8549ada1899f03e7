/*
 * Name, code, city and coordinates are set once in the constructor and have only getters; the
 * select flag is the one value that changes after creation, through setSelect.
 */
package com.elsavan.model;

/** One airport of the table shipped with the app (res/raw/airports.csv). */
public class AirportModel {

    private String name;
    private String code;
    private String city;
    /**
     * Unlike the server-fed models, coordinates here are doubles, so they need no parsing when
     * read.
     */
    private double latitude;
    private double longitude;
    /**
     * Starts false, as any boolean field does, until setSelect changes it.
     */
    private boolean select;

    public AirportModel(String name, String code, String city, double latitude, double longitude) {
        this.name = name;
        this.code = code;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getCity() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
