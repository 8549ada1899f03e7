/*
 * Holds one airline's id, name, logo file name and base path as plain strings, each filled by its
 * own setter and read back unchanged by its getter.
 */
package com.elsavan.model;

/** One airline of the logo strips. */
public class AirlineModel {

    private String airlineId;
    private String airlineImage;
    private String airlineName;
    /**
     * Stored apart from airlineImage; nothing here joins the two, so whoever shows the logo reads
     * both getters.
     */
    private String basePath;

    public String getAirlineId() {
        return airlineId;
    }

    public void setAirlineId(String airlineId) {
        this.airlineId = airlineId;
    }

    public String getAirlineImage() {
        return airlineImage;
    }

    public void setAirlineImage(String airlineImage) {
        this.airlineImage = airlineImage;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }
}
