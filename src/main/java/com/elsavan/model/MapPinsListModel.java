package com.elsavan.model;

/** One media in the list of a place, a member or an airline (MapPinsListActivity); handed to the viewer. */
public class MapPinsListModel extends MediaItemModel {

    private String airlineIds;
    private String file_name;
    private String state;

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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
