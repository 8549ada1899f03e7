package com.elsavan.utils;

import android.util.Log;

/**
 * This is a AppLog class Used for Various Logs related to entire application
 */

public class AppLog {
    public static void LOGV(String string) {
        // Every message gets a fixed tag and the "Data:" prefix.
        Log.v("Ifly-LogV-->","Data:" + string);
    }

    public static void LOGE(String string) {
        Log.e("Ifly-LogE-->","Data:" + string);
    }
}
