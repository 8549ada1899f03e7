package com.elsavan.model;

/** A media the member has been to, with its poster. */
public class UserBeenModel extends PosterMediaModel {

    private String beenThereId;

    public void setBeenThereId(String beenThereId) {
        this.beenThereId = beenThereId;
    }
}
