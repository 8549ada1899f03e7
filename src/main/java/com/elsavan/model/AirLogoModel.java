package com.elsavan.model;

/** One airline of the add-media logo grid, and whether the member picked it. */
public class AirLogoModel extends AirlineModel {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
