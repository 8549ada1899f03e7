// Stand-in for TedPicker's picker screen (an image picker library that is not served): holds the settings; nothing starts it.
package com.gun0912.tedpicker;

import android.app.Activity;

public class ImagePickerActivity extends Activity {
    static Config config;

    public static void setConfig(Config config) {
        ImagePickerActivity.config = config;
    }
}
