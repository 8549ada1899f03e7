/*
 * Opens home as the app's start does, whose first page is the map, and looks up the map's markers
 * through the fragment's gmap field. Media are posted to the test server with
 * TestSupport.addMedia, and the store's timestamps are moved back to test pin colour by age. Other
 * tests cover owner-only media, the airline logo strip and zoom buttons, and the no-network alert.
 * openMap sets home for each test, and the assertions then read it for views and started
 * activities.
 */
package com.elsavan.home;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import backend.Backend;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.media.MapPinsListActivity;
import com.elsavan.utils.SessionManager;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home map: members' media as pins, the airline logo strip, zoom. */
@RunWith(RobolectricTestRunner.class)
public class MapPinsFragmentTest {

    /**
     * One day in milliseconds, used to age media in the server's store.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private HomeMenuActivity home;

    /** Opens home as the start does (the map is its first page) for this member. */
    private MapPinsFragment openMap(JSONObject member) throws Exception {
        TestSupport.signInOnPhone(member);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", "SplashActivity");
        home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        // The map is the fragment in home_content_frame when home opens.
        return (MapPinsFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
    }

    /**
     * Answers null while the map isn't ready or no pin sits exactly there, so until() can wait for
     * a pin to appear or to go. Coordinates are compared with ==, so callers pass the same
     * literals they posted.
     */
    private static Marker marker(MapPinsFragment map, double lat, double lng) {
        if (map.gmap != null) {
            for (Marker m : map.gmap.getMarkers()) {
                if (m.getPosition().latitude == lat && m.getPosition().longitude == lng) {
                    return m;
                }
            }
        }
        return null;
    }

    @Test
    public void othersMediaShowAsPinsColouredByAgeAndAPinOpensItsPlace() throws Exception {
        Backend server = TestSupport.server();
        JSONObject poster = TestSupport.signUp("Pia", "pia.map@example.com");
        String token = poster.getString("token");
        TestSupport.addMedia(token, "location", "Eiffel Tower, Paris", "latitude", "48.8584", "longitude", "2.2945");
        String week = TestSupport.addMedia(token, "location", "Colosseum, Rome", "latitude", "41.8902", "longitude", "12.4922");
        String old = TestSupport.addMedia(token, "location", "Big Ben, London", "latitude", "51.5007", "longitude", "-0.1246");
        // Ages become 0, 3 and 10 days, giving the red, yellow and blue pins checked below.
        server.store().media.get(week).createdAt -= 3 * DAY;
        server.store().media.get(old).createdAt -= 10 * DAY;

        MapPinsFragment map = openMap(TestSupport.signUp("Max", "max.map@example.com"));
        until(() -> marker(map, 51.5007, -0.1246) != null);
        assertEquals(R.mipmap.redpin, marker(map, 48.8584, 2.2945).getIcon().getResourceId());
        assertEquals(R.mipmap.yellowpin, marker(map, 41.8902, 12.4922).getIcon().getResourceId());
        assertEquals(R.mipmap.bluepin, marker(map, 51.5007, -0.1246).getIcon().getResourceId());

        // Clicking the Rome pin opens the place list for that media, with its location and poster.
        map.gmap.clickMarker(marker(map, 41.8902, 12.4922));
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MapPinsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("map_pins", list.getStringExtra("type"));
        assertEquals(week, list.getStringExtra("media_id"));
        assertEquals("Colosseum, Rome", list.getStringExtra("location"));
        assertEquals(poster.getString("userId"), list.getStringExtra("otherUserId"));

        // Deleting on the server and calling onResume reloads the pins, so the London one goes.
        TestSupport.call("deleteUserMedia", token, "mediaIds", old);
        map.onResume();
        until(() -> marker(map, 51.5007, -0.1246) == null);
    }

    @Test
    public void aPlaceOnlyItsOwnerMaySeeIsOnlyOnTheOwnersMap() throws Exception {
        TestSupport.server();
        JSONObject owner = TestSupport.signUp("Ola", "ola.map@example.com");
        // publicStatus 3 marks this place as owner-only, and the second one keeps the default 1.
        TestSupport.addMedia(owner.getString("token"), "location", "Hidden Cove", "latitude", "10.5", "longitude", "20.5", "publicStatus", "3");
        TestSupport.addMedia(owner.getString("token"), "location", "Open Square", "latitude", "11.5", "longitude", "21.5");

        MapPinsFragment map = openMap(TestSupport.signUp("Viv", "viv.map@example.com"));
        until(() -> marker(map, 11.5, 21.5) != null);
        // Waiting for Open Square first means the reply has been handled before Hidden Cove is
        // checked.
        assertNull(marker(map, 10.5, 20.5));
        // openMap replaces home with one signed in as the owner.
        MapPinsFragment own = openMap(owner);
        until(() -> marker(own, 10.5, 20.5) != null);
    }

    @Test
    public void logosOpenTheAirlinesMediaAndTheButtonsZoom() throws Exception {
        TestSupport.server();
        MapPinsFragment map = openMap(TestSupport.signUp("Lou", "lou.map@example.com"));
        RecyclerView logos = (RecyclerView) home.findViewById(R.id.air_rv);
        until(() -> logos.getChildCount() > 0 && map.gmap != null);
        // The logo list is cached in the session as JSON under set_air_logo_data.
        assertEquals("TAP Air Portugal", new JSONObject(new SessionManager(home).getStringData("set_air_logo_data"))
                .getJSONArray("airlines").getJSONObject(0).getString("airlineName"));

        logos.getChildAt(0).findViewById(R.id.air_logo_ll).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(MapPinsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("air_logo", list.getStringExtra("type"));
        assertEquals("1", list.getStringExtra("airlineId"));
        assertEquals("TAP Air Portugal", list.getStringExtra("location"));

        // Two steps in and one out leave the camera one zoom level higher, so each step is one
        // level.
        float zoom = map.gmap.getCameraZoom();
        home.findViewById(R.id.map_zoomplus_ll).performClick();
        home.findViewById(R.id.map_zoomplus_ll).performClick();
        home.findViewById(R.id.map_zoomminus_ll).performClick();
        assertEquals(zoom + 1, map.gmap.getCameraZoom(), 0.001);
    }

    @Test
    public void withoutNetworkTheMapSaysSo() throws Exception {
        TestSupport.server();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, and the alert is already up when setup
        // returns.
        shadowOf(cm).setActiveNetworkInfo(null);
        openMap(TestSupport.signUp("Ned", "ned.map@example.com"));
        assertEquals(home.getString(R.string.alert_no_internet), alertText());
    }
}
