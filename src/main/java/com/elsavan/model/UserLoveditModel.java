package com.elsavan.model;

/** A media the member loved, with its poster. */
public class UserLoveditModel extends PosterMediaModel {
}
