/*
 * Exercises the media viewer against the in-process backend, with reactions and reports on another
 * member's photo, and with deleting, hiding the place, sharing and saving on the member's own
 * media. openOthers reaches the viewer through the place list, as a user would. openOwn builds the
 * memory model intent from what the store holds. The fields me and id are set only by openOthers,
 * and tests read them after calling it. Tests that use openOwn declare their own local me and id.
 */
package com.elsavan.media;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import backend.Media;
import backend.Store;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.file.FileUtils;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.home.OtherUserProfileActivityTest;
import com.elsavan.model.PhotoMemoryModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The media viewer. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * Each test instance takes the store of the server TestSupport returns and inspects it
     * directly.
     */
    private final Store store = TestSupport.server().store();
    private JSONObject me;
    private String id;

    /** Another member's photo at the place, in the viewer as its place list opens it; "me" is signed in. */
    private VideoPlayerActivity openOthers(String name, String place) throws Exception {
        // Email addresses are built from the name, so each test signs up members that differ from
        // every other test's members.
        JSONObject poster = TestSupport.signUp("Poster", name + ".poster@example.com");
        id = TestSupport.addMedia(poster.getString("token"), "location", place);
        me = TestSupport.signUp(name, name + "@example.com");
        TestSupport.signInOnPhone(me);
        // The poster has only one media at this place, so that media sits in row 0.
        return MapPinsListActivityTest.openRow(MapPinsListActivityTest.openPlace(poster, id, place), 0);
    }

    /** The viewer on the member's own media, as their memories open it (model filled from what the server holds). */
    private VideoPlayerActivity openOwn(String mediaId) {
        // The media id must exist in the store, or reading its fields fails.
        Media m = store.media.get(mediaId);
        PhotoMemoryModel model = new PhotoMemoryModel();
        model.setMediaId(m.mediaId);
        model.setMediaType(m.mediaType);
        model.setMedia(m.media);
        model.setUserMediaBasePath(store.filesUrl());
        model.setUserId(m.userId);
        model.setLocation(m.location);
        model.setLocationStatus(m.locationStatus);
        // Both counters start at "0", as they would for a new memory.
        model.setLovedItCount("0");
        model.setBeenThereCount("0");
        Intent memory = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("acti_from", "PhotoMemoryFragment").putExtra("video_player_uri", model);
        VideoPlayerActivity viewer = Robolectric.buildActivity(VideoPlayerActivity.class, memory).setup().get();
        // mediaId is filled only once the viewer has read the model, so it also signals that
        // loading has finished.
        until(() -> viewer.mediaId != null);
        return viewer;
    }

    /**
     * Runs the toolbar's menu item with this id as if the user had chosen it, with no flags.
     */
    private static void menu(VideoPlayerActivity viewer, int item) {
        ((Toolbar) viewer.findViewById(R.id.video_player_toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void lovedItThenBeenThereRaiseTheCountersAndTheServerHoldsTheMarks() throws Exception {
        VideoPlayerActivity viewer = openOthers("tiago", "Pena Palace, Sintra");

        viewer.findViewById(R.id.video_player_lovedit_rl).performClick();
        until(() -> alertText().equals("You loved it"));
        // The media is new, so one tap each should take each counter from 0 to 1.
        assertEquals("1", ((TextView) viewer.findViewById(R.id.video_player_lovedit_tv)).getText().toString());
        viewer.findViewById(R.id.video_player_been_rl).performClick();
        until(() -> alertText().equals("You have been there"));
        assertEquals("1", ((TextView) viewer.findViewById(R.id.video_player_beenthere_tv)).getText().toString());
        // The store records each mark as a pair of the member's id and the media id.
        assertTrue(store.lovedIt.contains(Store.pair(me.getString("userId"), id)));
        assertTrue(store.beenThere.contains(Store.pair(me.getString("userId"), id)));
    }

    @Test
    public void reportingSomethingElseNeedsWordsAndTheServerKeepsThem() throws Exception {
        VideoPlayerActivity viewer = openOthers("nuno", "Rossio, Lisbon");

        menu(viewer, R.id.menu_report_image);
        Dialog report = ShadowDialog.getLatestDialog();
        // This report option asks for words: submitting it without text shows the
        // please_enter_message alert and leaves the dialog open.
        report.findViewById(R.id.report_rb_8).performClick();
        report.findViewById(R.id.dialog_report_submit_tv).performClick();
        assertEquals(viewer.getString(R.string.please_enter_message), alertText());
        assertTrue(report.isShowing());

        ((TextInputEditText) report.findViewById(R.id.dialog_report_tie)).setText("Not this place");
        report.findViewById(R.id.dialog_report_submit_tv).performClick();
        until(() -> alertText().equals("Thank you, we will look at this media"));
        // Reports are kept on the media, keyed by the reporting member's id.
        assertEquals("Not this place", store.media.get(id).reports.get(me.getString("userId")));
    }

    @Test
    public void theOwnerDeletesAMediaAndItIsGone() throws Exception {
        JSONObject me = TestSupport.signUp("Vera", "vera.delete@example.com");
        String id = TestSupport.addMedia(me.getString("token"));
        TestSupport.signInOnPhone(me);
        VideoPlayerActivity viewer = openOwn(id);

        viewer.findViewById(R.id.video_player_del_ll).performClick();
        // Deleting goes through a confirm dialog, and the viewer closes only after the "Media
        // deleted" alert is acknowledged.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok_tv).performClick();
        until(() -> alertText().equals("Media deleted"));
        assertFalse(store.media.containsKey(id));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_alert_ok_tv).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void onlyMeHidesThePlaceFromAnotherMembersProfileMap() throws Exception {
        JSONObject me = TestSupport.signUp("Joana", "joana.hide@example.com");
        // The two places differ in latitude, so the pin left on the profile map can be identified
        // by it.
        String hidden = TestSupport.addMedia(me.getString("token"), "location", "Home, Porto", "latitude", "41.15");
        TestSupport.addMedia(me.getString("token"), "location", "Ribeira, Porto", "latitude", "41.14");
        TestSupport.signInOnPhone(me);
        VideoPlayerActivity viewer = openOwn(hidden);

        menu(viewer, R.id.update_loc);
        // Choosing "only me" sets the viewer's status to 3, and the server then stores
        // locationStatus "3".
        viewer.dialog_sett_onlyme_ll.performClick();
        until(() -> viewer.location_updating_status == 3);
        assertEquals("3", store.media.get(hidden).locationStatus);

        // Another member now opens the owner's profile, and the hidden place must be missing from
        // its map.
        TestSupport.signInOnPhone(TestSupport.signUp("Paulo", "paulo.hide@example.com"));
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)
                .putExtra("acti_from", "VideoPlayerActivity").putExtra("otherUserId", me.getString("userId"));
        OtherUserProfileActivity other = Robolectric.buildActivity(OtherUserProfileActivity.class, profile).setup().get();
        until(() -> ((TextView) other.findViewById(R.id.profile_header_tv)).length() > 0);
        assertEquals(1, OtherUserProfileActivityTest.pins(other).size());
        assertEquals(41.14, OtherUserProfileActivityTest.pins(other).get(0).getPosition().latitude, 0.001);
    }

    @Test
    public void aVideoGoesToFacebookThroughTheShareChooserAgainAndAgain() throws Exception {
        JSONObject me = TestSupport.signUp("Rita", "rita.share@example.com");
        String id = TestSupport.addMedia(me.getString("token"), "mediaType", "2");
        TestSupport.signInOnPhone(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayerActivity viewer = openOwn(id);

        for (int i = 0; i < 2; i++) { // the first downloads the video, the second shares the saved file
            menu(viewer, R.id.menu_share);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_fb_ll).performClick();
            // The chooser only starts once the video is ready, so the test waits for it rather
            // than reading at once.
            until(() -> shadowOf(viewer).peekNextStartedActivity() != null);
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The shared stream is a content URI under the app's provider authority.
            Uri video = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
            assertTrue(video.toString().startsWith("content://com.elsavan.provider/"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the share item is enabled again
        }
    }

    @Test
    public void saveWritesTheFileIntoTheAppsFolder() throws Exception {
        JSONObject me = TestSupport.signUp("Lara", "lara.save@example.com");
        String id = TestSupport.addMedia(me.getString("token"));
        TestSupport.signInOnPhone(me);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoPlayerActivity viewer = openOwn(id);
        View save = viewer.findViewById(R.id.video_player_save_ll);
        // Checks that the save option's container is visible for the member's own media before
        // clicking it.
        assertEquals(View.VISIBLE, ((View) save.getParent()).getVisibility());

        save.performClick();
        // The file is expected in the app's video folder under the stored media name, and its
        // length must match the bytes the backend holds.
        File saved = new File(FileUtils.createVideoFolder(viewer), store.media.get(id).media);
        until(saved::exists);
        assertEquals(store.files.get(store.media.get(id).media).bytes.length, saved.length());
    }
}
