// Stand-in for TedPicker's picker settings (an image picker library that is not served): keeps the selection bounds.
package com.gun0912.tedpicker;

public class Config {
    int selectionMin, selectionLimit;

    public void setSelectionMin(int selectionMin) {
        this.selectionMin = selectionMin;
    }

    public void setSelectionLimit(int selectionLimit) {
        this.selectionLimit = selectionLimit;
    }
}
