package com.elsavan.model;

/** One of the member's own media (memories); handed to the viewer. */
public class PhotoMemoryModel extends MediaItemModel {

    /** The memories grids: the tile shows its delete check (delOption), and it is checked (delImage). */
    private boolean delOption;
    private boolean delImage;

    public boolean isDelOption() {
        return delOption;
    }

    public void setDelOption(boolean delOption) {
        this.delOption = delOption;
    }

    public boolean isDelImage() {
        return delImage;
    }

    public void setDelImage(boolean delImage) {
        this.delImage = delImage;
    }
}
