package com.elsavan.model;

/** A media the member loved, with its poster. */
public class UserLoveditModel extends PosterMediaModel {

    private String lovedItId;

    public void setLovedItId(String lovedItId) {
        this.lovedItId = lovedItId;
    }
}
