/*
 * A started service that seeds the static coordinates from each provider's last known fix, then
 * registers for GPS and network updates so that every new fix overwrites them. Other code reads
 * playlat / playlog directly instead of binding. onDestroy unregisters the listener.
 */
package com.elsavan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Follows the phone's position with Android's LocationManager and keeps the latest fix in
 * playlat / playlog (0.0 until there is one).
 */
public class PlayLocation extends Service implements LocationListener {

    public static double playlat, playlog;
    private LocationManager locationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS is handled before network, so when both have a last fix, the network one is applied
        // second and is the value left in the fields.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationChanged(last);
                }
                // Updates come at most every 10000 ms and only after 10 m of movement.
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
            } catch (SecurityException | IllegalArgumentException e) {
                // Each provider has its own try, so a provider that is absent or not permitted is
                // skipped and the other one is still registered.
                e.printStackTrace();
            }
        }
        // Asks the system to recreate the service after killing it, which runs this method again
        // and registers the listener again.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        playlat = location.getLatitude();
        playlog = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // locationManager is set only in onStartCommand.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
