/*
 * Pairs a slot's id and server-side path with a local picture Uri chosen for upload and a status
 * flag; the id and Uri are only set here, while the path and flag are also read back.
 */
package com.elsavan.model;

import android.net.Uri;

/** One picture slot of the promote screen. */
public class PromoteModel {
    private String pic_id;
    private String pic_path;
    /**
     * False until setPic_status changes it.
     */
    private boolean pic_status;
    private Uri uploadPath;

    public void setPic_id(String pic_id) {
        this.pic_id = pic_id;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }

    public boolean isPic_status() {
        return pic_status;
    }

    public void setPic_status(boolean pic_status) {
        this.pic_status = pic_status;
    }

    public void setUploadPath(Uri uploadPath) {
        this.uploadPath = uploadPath;
    }
}
