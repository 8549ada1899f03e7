package com.elsavan.model;

/** One media in the list of a place, a member or an airline (MapPinsListActivity); handed to the viewer. */
public class MapPinsListModel extends MediaItemModel {

}
