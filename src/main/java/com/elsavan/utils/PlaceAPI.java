/*
 * Turns typed text into up to five place names from the platform Geocoder. Android 13 and later
 * use the listener form, so this worker thread waits on a latch, while earlier versions use the
 * blocking call. Both fill one list, which is then mapped to display strings. On an exception it
 * prints it and returns the names gathered so far.
 */
package com.elsavan.utils;

import android.app.ActivityThread;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Place names for the location fields, from Android's Geocoder. Runs on the autocomplete filter's
 * worker thread and never answers null.
 */
public class PlaceAPI {

    public ArrayList autocomplete(String input) {
        ArrayList<String> resultList = new ArrayList<>();
        try {
            Geocoder geocoder = new Geocoder(ActivityThread.currentApplication(), Locale.getDefault());
            final List<Address> addresses = new ArrayList<>();
            // From TIRAMISU the answer comes through the listener, and the latch holds this thread
            // until either callback runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                final CountDownLatch answered = new CountDownLatch(1);
                geocoder.getFromLocationName(input, 5, new Geocoder.GeocodeListener() {
                    @Override
                    public void onGeocode(List<Address> found) {
                        addresses.addAll(found);
                        answered.countDown();
                    }

                    @Override
                    public void onError(String errorMessage) {
                        answered.countDown();
                    }
                });
                // Waits at most 10 s, then goes on with the list as it stands.
                answered.await(10, TimeUnit.SECONDS);
            } else {
                addresses.addAll(geocoder.getFromLocationName(input, 5));
            }
            for (Address address : addresses) {
                // A max index of -1 means the address has no lines, so locality and country are
                // shown instead.
                String name = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                        : address.getLocality() + ", " + address.getCountryName();
                resultList.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultList;
    }
}
