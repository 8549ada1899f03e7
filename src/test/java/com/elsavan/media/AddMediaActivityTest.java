/*
 * Drives the screen that adds a photo or a video, with a chosen airline and a place name, against
 * the in-process backend from TestSupport, then checks what that backend stored. The helpers write
 * small text files into the app's external cache to act as media, and they find the last media in
 * the store's map. One case follows the whole path from the home map: GPS off, GPS on, the
 * location service, the camera result and the form. The others open the form directly with intent
 * extras. Those cases cover the video compressor, an unreadable video, a geocoded place being kept
 * after the user types one, and the free media limit.
 */
package com.elsavan.media;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import backend.Backend;
import backend.Credits;
import backend.Media;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.service.PlayLocation;
import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Adding a photo or a video to the map. */
@RunWith(RobolectricTestRunner.class)
public class AddMediaActivityTest {

    /**
     * Writes the content as UTF-8 bytes, replacing any file with the same name. Tests compare
     * these exact bytes with what the server received.
     */
    private static File file(String name, String content) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    /**
     * Returns the last value in the iteration order of the store's media map, or null when the
     * store holds no media. It counts as the newest only as far as that map keeps insertion order.
     */
    private static Media newest(Backend server) {
        Media last = null;
        for (Media m : server.store().media.values()) {
            last = m;
        }
        return last;
    }

    /** Picks the airline at this place of the grid, names the place, and submits. */
    private static void submit(AddMediaActivity screen, int airline, String place) {
        RecyclerView logos = (RecyclerView) screen.findViewById(R.id.add_media_logo_rv);
        // Waits until the grid has more children than the index, so that the child at position
        // airline exists before it is clicked.
        until(() -> logos.getChildCount() > airline);
        logos.getChildAt(airline).performClick();
        ((TextInputEditText) screen.findViewById(R.id.add_media_location_tie)).setText(place);
        // Submitting only clicks the button; each caller then waits for the alert or the dialog
        // that the result brings.
        screen.findViewById(R.id.add_media_submit_btn).performClick();
    }

    @Test
    public void aPhotoTakenFromTheMapIsPostedAndServedBack() throws Exception {
        Backend server = TestSupport.server();
        JSONObject me = TestSupport.signUp("Ana", "ana.addmedia@example.com");
        TestSupport.signInOnPhone(me);
        Application app = RuntimeEnvironment.getApplication();
        // Granting these permissions up front keeps runtime permission requests out of the flow.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off for the first tap, so the screen sends the user to the system location
        // settings instead of adding media.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class,
                new Intent(app, HomeMenuActivity.class).putExtra("acti_from", "SplashActivity")).setup().get();
        // The home screen stores the airline list in the session under this key; the other tests
        // write that key themselves before opening the form.
        until(() -> !new SessionManager(app).getStringData("set_air_logo_data").isEmpty());

        home.findViewById(R.id.map_pins_addmedia_iv).performClick();
        until(() -> true);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // The second tap happens with GPS on and a known position, so this time the flow continues
        // to picking a picture.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.8568);
        here.setLongitude(151.2153);
        shadowOf(lm).simulateLocation(here);
        home.findViewById(R.id.map_pins_addmedia_iv).performClick();
        // Robolectric only records started services, so the test builds PlayLocation from the
        // recorded intent and runs its start command by hand. Only after that does it take the
        // picture dialog.
        Robolectric.buildService(PlayLocation.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dilog_pic_selection_camera_iv).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals("camera", pick.getStringExtra("type_from"));
        File photo = file("opera.jpg", "a photo of the opera house");
        // Hands back a camera result whose path points to the written file, and the home screen
        // then opens the add media form from it.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_image_path", photo.getPath()));

        AddMediaActivity screen = Robolectric.buildActivity(AddMediaActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ((AppCompatSpinner) screen.findViewById(R.id.add_media_status_spin)).setSelection(1);
        // The test picks grid position 2 and status spinner index 1, and the store is then
        // expected to hold airlineIds "3" and locationStatus "2".
        submit(screen, 2, "Opera House, Sydney");
        until(() -> alertText().equals("Your media is on the map"));
        Media m = newest(server);
        assertEquals(me.getString("userId"), m.userId);
        assertEquals("Opera House, Sydney", m.location);
        // The latitude is kept as the string form of the simulated GPS position.
        assertEquals("-33.8568", m.latitude);
        assertEquals("3", m.airlineIds);
        assertEquals("2", m.locationStatus);
        // Downloads the stored file from the backend's files URL and compares it byte for byte
        // with the written photo, so the upload kept the content unchanged.
        try (InputStream served = new URL(server.store().filesUrl() + m.media).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void aVideoGoesThroughTheCompressorAndArrivesWithItsThumbnail() throws Exception {
        Backend server = TestSupport.server();
        JSONObject me = TestSupport.signUp("Bo", "bo.addmedia@example.com");
        TestSupport.signInOnPhone(me);
        // Putting the server's airline list into the session fills the logo grid without going
        // through the home screen.
        new SessionManager(RuntimeEnvironment.getApplication()).setStringData("set_air_logo_data",
                TestSupport.call("airlines", me.getString("token")).toString());
        File video = file("dive.mp4", "a video of a dive");
        File thumb = file("dive_thumb.jpg", "the dive's thumbnail");
        // A media type of "2" marks a video, which needs both a video path and a thumbnail path.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddMediaActivity.class).putExtra("add_media_type", "2")
                .putExtra("selected_video_path", video.getPath()).putExtra("selected_video_thumbnail_path", thumb.getPath());
        AddMediaActivity screen = Robolectric.buildActivity(AddMediaActivity.class, start).setup().get();

        submit(screen, 0, "Blue Hole, Dahab");
        until(() -> alertText().equals("Your media is on the map"));
        Media m = newest(server);
        assertEquals("2", m.mediaType);
        assertEquals("Blue Hole, Dahab", m.location);
        // The compressor's output file is read from a static field and must differ from the input
        // path. The stored filename matches the compressed file, while the stored bytes still
        // equal the original video, so in this environment compressing leaves the content
        // unchanged.
        File compressed = com.brinorio.MediaController.cachedFile;
        assertNotEquals(video.getPath(), compressed.getPath());
        assertEquals(compressed.getName(), server.store().files.get(m.media).filename);
        assertArrayEquals(Files.readAllBytes(video.toPath()), server.store().files.get(m.media).bytes);
        // The thumbnail is uploaded as its own file, referenced by mediaThumb.
        assertArrayEquals(Files.readAllBytes(thumb.toPath()), server.store().files.get(m.mediaThumb).bytes);
    }

    @Test
    public void aVideoThatCanNotBeReadClosesTheProgressAndSaysSo() throws Exception {
        JSONObject me = TestSupport.signUp("Di", "di.addmedia@example.com");
        TestSupport.signInOnPhone(me);
        new SessionManager(RuntimeEnvironment.getApplication()).setStringData("set_air_logo_data",
                TestSupport.call("airlines", me.getString("token")).toString());
        // The video path names a file that is never written, while the thumbnail exists, so only
        // reading the video can fail.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddMediaActivity.class).putExtra("add_media_type", "2")
                .putExtra("selected_video_path", new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "gone.mp4").getPath())
                .putExtra("selected_video_thumbnail_path", file("gone_thumb.jpg", "a thumbnail").getPath());
        AddMediaActivity screen = Robolectric.buildActivity(AddMediaActivity.class, start).setup().get();

        submit(screen, 0, "Blue Lagoon, Grindavik");
        until(() -> alertText().equals(screen.getString(R.string.alert_video_not_prepared)));
        // After the failure, no ProgressDialog may remain on screen.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** A geocoder that finds the same street wherever the phone is. */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Replaces Geocoder.getFromLocation for the test that declares this shadow. For any
         * coordinates it returns one address with a street line and a locality, ignoring
         * maxResults.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address street = new Address(Locale.getDefault());
            street.setAddressLine(0, "Rua Augusta 1");
            street.setLocality("Lisbon");
            return Collections.singletonList(street);
        }
    }

    @Test
    @Config(shadows = StreetGeocoder.class)
    public void aTypedPlaceStaysWhenTheScreenIsTouched() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddMediaActivity.class).putExtra("add_media_type", "1")
                .putExtra("selected_image_path", file("tram.jpg", "a photo of a tram").getPath());
        AddMediaActivity screen = Robolectric.buildActivity(AddMediaActivity.class, start).setup().get();
        TextInputEditText place = (TextInputEditText) screen.findViewById(R.id.add_media_location_tie);
        // The field is prefilled from the shadow geocoder as the address line and the locality
        // joined by a comma with no space.
        assertEquals("Rua Augusta 1,Lisbon", place.getText().toString());

        place.setText("Tram 28, Lisbon");
        // A touch at 10,10 must not overwrite a place the user has typed with the geocoded address
        // again.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("Tram 28, Lisbon", place.getText().toString());
    }

    @Test
    public void aMemberWhoHoldsTheirFreeMediaIsOfferedFirstClassAndNothingIsStored() throws Exception {
        Backend server = TestSupport.server();
        JSONObject me = TestSupport.signUp("Cy", "cy.addmedia@example.com");
        TestSupport.signInOnPhone(me);
        // Posting Credits.FREE_MEDIA items straight to the backend uses up the member's free
        // allowance before the form is opened.
        for (int i = 0; i < Credits.FREE_MEDIA; i++) {
            TestSupport.addMedia(me.getString("token"));
        }
        new SessionManager(RuntimeEnvironment.getApplication()).setStringData("set_air_logo_data",
                TestSupport.call("airlines", me.getString("token")).toString());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddMediaActivity.class).putExtra("add_media_type", "1")
                .putExtra("selected_image_path", file("beach.jpg", "a photo of a beach").getPath());
        AddMediaActivity screen = Robolectric.buildActivity(AddMediaActivity.class, start).setup().get();

        submit(screen, 0, "Bondi Beach, Sydney");
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_msg_tv) != null);
        // The message is compared as fixed text, with the count written out.
        assertEquals("You have used your 20 free media. Go first class to add more.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_msg_tv)).getText().toString());
        // The store still holds exactly FREE_MEDIA items for this member, so the refused upload
        // stored nothing.
        assertEquals(Credits.FREE_MEDIA, server.store().media.values().stream().filter(m -> m.userId.equals(me.optString("userId"))).count());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok_tv).performClick();
        // Confirming the offer starts the home screen and tags the intent with this screen as its
        // origin.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeMenuActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("AddMediaActivity", home.getStringExtra("acti_from"));
    }
}
