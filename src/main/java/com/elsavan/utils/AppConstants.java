/*
 * Holds string constants shared across the app: a device type code, service identifier values, and
 * codes for time ranges and media kinds, all stored as strings rather than numbers.
 */
package com.elsavan.utils;

/**
 * This is AppConstants interface used to store all project specific constant values
 */

public interface AppConstants {

    public interface constaValues {
        public static final String deviceType = "1";
        public static final String facebook_id = "YOUR_FACEBOOK_APP_ID";
        public static final String TRAVEL_PAYOUTS_TOKEN = "YOUR_TRAVEL_PAYOUTS_TOKEN";
        public static final String TRAVEL_PAYOUTS_MARKER = "YOUR_TRAVEL_PAYOUTS_MARKER";
        public static final String within_month = "2";
        /**
         * Several codes share a value ("1" for facebook, within_week and image; "0" for normal and
         * media_all), so a value means something only with the field it is sent in.
         */
        public static final String facebook = "1";
        public static final String within_week = "1";
        public static final String video = "2";
        public static final String within_all = "3";
        public static final String image = "1";
        public static final String normal = "0";
        public static final String media_all = "0";
    }
}
