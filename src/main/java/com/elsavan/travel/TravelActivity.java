/*
 * Sets up the toolbar, then on first creation builds an AirportSearchFragment whose string
 * arguments come from the session and puts it in travel_frame. The toolbar's up arrow behaves like
 * the back button.
 */
package com.elsavan.travel;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.elsavan.R;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;

/**
 * Trips to a media's place: hosts AirportSearchFragment for the coordinates the viewer left in the
 * session ("media_lat", "media_lng").
 */
public class TravelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        Toolbar toolbar = (Toolbar) findViewById(R.id.travel_toolbar);
        // Runs before setSupportActionBar, because it may clear the activity title when that title
        // equals the app name.
        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // After a recreation, the fragment manager restores the fragment with its arguments, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            SessionManager sm = new SessionManager(this);
            Bundle args = new Bundle();
            // Stored as text; the fragment parses the values and keeps 0.0 when they are absent.
            args.putString("media_lat", sm.getStringData("media_lat"));
            args.putString("media_lng", sm.getStringData("media_lng"));
            AirportSearchFragment fragment = new AirportSearchFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.travel_frame, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
