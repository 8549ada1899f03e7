package com.elsavan.model;

/** A media the member has been to, with its poster. */
public class UserBeenModel extends PosterMediaModel {
}
