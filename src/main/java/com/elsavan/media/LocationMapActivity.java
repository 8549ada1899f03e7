/*
 * Shows a named place on a hybrid map with a single pin, taking the name and coordinates as string
 * extras from the starting intent. onCreate must call initUI, then getIntentData, then initMap:
 * the name view has to exist before its text is set, and the coordinates are parsed before the map
 * callback reads them. The MapView's lifecycle is driven by hand: it is created and resumed in
 * initMap, and destroy and low-memory events are forwarded from the activity.
 */
package com.elsavan.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elsavan.R;
import com.elsavan.utils.AppMethods;

public class LocationMapActivity extends AppCompatActivity {

    TextView location_map_name_tv;
    double map_lat, map_lng;
    MapView location_map_mapview;
    GoogleMap gmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_map);
        Toolbar toolbar = (Toolbar) findViewById(R.id.location_map_toolbar);
        AppMethods.setToolbarGlobal(toolbar, LocationMapActivity.this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initUI();
        getIntentData();
        initMap(savedInstanceState);
    }

    public void getIntentData() {
        Intent act_intent = getIntent();
        act_intent.getExtras().getString("acti_from");

        /** Getting Values **/
        String lat = act_intent.getExtras().getString("lat");
        String lng = act_intent.getExtras().getString("lng");
        String place_name = act_intent.getExtras().getString("place_name");

        try {
            location_map_name_tv.setText(place_name);
            // A coordinate that is not a number throws NumberFormatException, which is only
            // logged, so that coordinate stays at 0.0.
            map_lat = Double.parseDouble(lat);
            map_lng = Double.parseDouble(lng);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    public void initMap(Bundle savedInstanceState) {

        location_map_mapview = (MapView) findViewById(R.id.location_map_mapview);
        location_map_mapview.onCreate(savedInstanceState);
        // The view is resumed right after being created so the map starts loading; getMapAsync
        // then calls back once it is ready.
        location_map_mapview.onResume();
        location_map_mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {

                gmap = googleMap;
                gmap.setMapType(GoogleMap.MAP_TYPE_HYBRID);

                LatLng local_location = new LatLng(map_lat, map_lng);

                // Animates the camera to the parsed point at zoom level 14 and places the blue pin
                // at that same point.
                gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(map_lat, map_lng), 14));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(local_location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bluepin));
                gmap.addMarker(markerOptions);

            }
        });

    }

    public void initUI() {
        location_map_name_tv = (TextView) findViewById(R.id.location_map_name_tv);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the destroy event so the MapView can release its resources.
        location_map_mapview.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        location_map_mapview.onLowMemory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //go previous activity
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
