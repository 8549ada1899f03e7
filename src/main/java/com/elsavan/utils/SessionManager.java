package com.elsavan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in member's session, kept in the app's SharedPreferences. A missing String is "" and
 * a missing int is 0, so callers can use the values without null checks.
 */
public class SessionManager {

    private static final String PREF_NAME = "elsavan_session";
    private SharedPreferences pref;

    public SessionManager(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getStringData(String key) {
        return pref.getString(key, "");
    }

    public void setStringData(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    public int getIntData(String key) {
        return pref.getInt(key, 0);
    }

    public void setIntData(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        return pref.getBoolean(key, false);
    }

    public void setBooleanData(String key, boolean value) {
        pref.edit().putBoolean(key, value).apply();
    }

    /** Forgets the whole session; the caller then opens the sign-in screen. */
    public void logoutUser() {
        pref.edit().clear().apply();
    }
}
