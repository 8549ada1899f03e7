/*
 * Robolectric tests that drive OtherUserProfileActivity against the backend reached through
 * TestSupport. Each test signs members up, adds their media and signs a viewer in on the phone. It
 * then opens the profile from an intent carrying acti_from and otherUserId and waits for the
 * header text. After that it checks the views, the markers on the activity's gmap and the intents
 * the activity starts. The cases covered are private fields stripped from the reply, visible
 * places as pins, a reply that arrives before the map, chat gated by mutual likes, and the
 * viewer's own profile with like and chat off.
 */
package com.elsavan.home;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.chat.ChatActivity;
import com.elsavan.media.MapPinsListActivity;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A member's profile. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserProfileActivityTest {

    /**
     * Reads the markers straight from the activity's gmap field, which stays null until the map is
     * ready (the second test asserts this), so calling it earlier throws a NullPointerException.
     */
    public static List<Marker> pins(OtherUserProfileActivity profile) {
        return profile.gmap.getMarkers();
    }

    /** The member's profile as the viewer's poster row opens it, once the server's answer shows. */
    private static OtherUserProfileActivity open(JSONObject member) throws Exception {
        // setup() takes the activity through create, start and resume, so its own profile request
        // has been sent by the time the wait below begins.
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)
                .putExtra("acti_from", "VideoPlayerActivity").putExtra("otherUserId", member.getString("userId"));
        OtherUserProfileActivity activity = Robolectric.buildActivity(OtherUserProfileActivity.class, profile).setup().get();
        // The header stays empty until the server's reply is applied, so its first text marks the
        // point from which otheruserResponse, the labels and the pins can be read.
        until(() -> ((TextView) activity.findViewById(R.id.profile_header_tv)).length() > 0);
        return activity;
    }

    @Test
    public void aProfileShowsTheMemberAndOnePinPerVisiblePlaceThatOpensItsList() throws Exception {
        JSONObject member = TestSupport.signUp("Clara", "clara.profile@example.com");
        String token = member.getString("token");
        // The media id of the first place is kept because clicking its pin must pass exactly this
        // id on.
        String seen = TestSupport.addMedia(token, "location", "Alfama, Lisbon", "latitude", "38.71");
        TestSupport.addMedia(token, "location", "Sagres", "latitude", "37.01");
        TestSupport.addMedia(token, "location", "Her garden", "latitude", "39.5", "publicStatus", "2");
        // Duarte has not liked Clara and she has not liked him, so he views her profile as a
        // stranger.
        TestSupport.signInOnPhone(TestSupport.signUp("Duarte", "duarte.profile@example.com"));
        // Clara's stored deviceId is given a value so the check below proves the reply blanks it
        // and does not merely pass on an empty field.
        TestSupport.server().store().user(member.getString("userId")).deviceId = "clara-phone";

        OtherUserProfileActivity profile = open(member);
        JSONObject details = new JSONObject(profile.otheruserResponse).getJSONObject("userDetails");
        // All three fields are joined so that one assertion passes only if each is empty, and
        // getString also fails the test if any key is missing from userDetails.
        assertEquals("", details.getString("password") + details.getString("deviceId") + details.getString("token"));
        // The header shows the name and the age from signUp, joined by a comma and a space.
        assertEquals("Clara, " + member.getString("userAge"), ((TextView) profile.findViewById(R.id.profile_header_tv)).getText().toString());
        assertEquals("Pilot", ((TextView) profile.findViewById(R.id.oth_user_prof_tv)).getText().toString());
        assertEquals("Not telling", ((TextView) profile.findViewById(R.id.oth_user_relation_tv)).getText().toString());
        assertEquals(2, pins(profile).size()); // the friends-only place is not shown to a stranger

        // The latitude check confirms the first marker is Alfama's 38.71 and not Sagres' 37.01, so
        // the click below targets the place whose id is in seen.
        Marker alfama = pins(profile).get(0);
        assertEquals(38.71, alfama.getPosition().latitude, 0.001);
        profile.gmap.clickMarker(alfama);
        // Robolectric records the intent instead of launching it, so the list screen's extras can
        // be read here.
        Intent list = shadowOf(profile).getNextStartedActivity();
        assertEquals(MapPinsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(seen, list.getStringExtra("media_id"));
        assertEquals("Alfama, Lisbon", list.getStringExtra("location"));
    }

    @Test
    public void aProfileReplyBeforeTheMapIsReadyShowsItsPinsOnceItIs() throws Exception {
        JSONObject member = TestSupport.signUp("Rita", "rita.early@example.com");
        TestSupport.addMedia(member.getString("token"), "location", "Porto", "latitude", "41.15");
        JSONObject me = TestSupport.signUp("Hugo", "hugo.early@example.com");
        TestSupport.signInOnPhone(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)
                .putExtra("acti_from", "VideoPlayerActivity").putExtra("otherUserId", member.getString("userId"));
        // The current network is kept so it can be put back once the activity has been created.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null); // its own request waits; the reply below is the only one
        // Only create() runs here, so the map is not set up and gmap is still null.
        ActivityController<OtherUserProfileActivity> controller = Robolectric.buildActivity(OtherUserProfileActivity.class, intent).create();
        shadowOf(cm).setActiveNetworkInfo(network);
        OtherUserProfileActivity profile = controller.get();
        assertNull(profile.gmap);
        // The reply is fetched as Hugo and handed to setMarkerData while gmap is null, so the
        // markers can only appear later from the stored reply.
        profile.setMarkerData(TestSupport.call("otherUserProfile", me.getString("token"), "userId", me.getString("userId"),
                "otherUserId", member.getString("userId")).toString());
        // Starting and resuming brings the map up, and the single Porto pin must then come from
        // the reply given above.
        controller.start().resume();
        until(() -> profile.gmap != null);
        assertEquals(1, pins(profile).size());
    }

    @Test
    public void chatWaitsForMutualLikesThenOpensTheChat() throws Exception {
        JSONObject member = TestSupport.signUp("Sofia", "sofia.chat@example.com");
        JSONObject me = TestSupport.signUp("Bruno", "bruno.chat@example.com");
        TestSupport.signInOnPhone(me);
        OtherUserProfileActivity profile = open(member);

        // Before any likes, the chat button only shows the alert and starts nothing.
        profile.findViewById(R.id.other_profile_chat_iv).performClick();
        assertEquals(profile.getString(R.string.you_both_like_each_other), alertText());

        // Sofia's like is sent through the server, so Bruno's tap below completes a mutual like.
        TestSupport.call("likeUser", member.getString("token"), "userId", member.getString("userId"), "otherUserId", me.getString("userId"));
        profile.findViewById(R.id.other_profile_like_iv).performClick();
        // friendStatus changes only after the like reply is applied, so the second chat tap must
        // wait for it.
        until(() -> profile.friendStatus.equals("1"));
        profile.findViewById(R.id.other_profile_chat_iv).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(member.getString("userId"), chat.getStringExtra("otherUserId"));
    }

    @Test
    public void myProfileRowShowsMyOwnProfileWithLikeAndChatOff() throws Exception {
        JSONObject me = TestSupport.signUp("Tomas", "tomas.own@example.com");
        TestSupport.signInOnPhone(me);
        // Home is opened as the splash screen would open it, so the menu rows are in place.
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class,
                new Intent().putExtra("acti_from", "SplashActivity")).setup().get();

        home.openMenuRow(home.getString(R.string.menu_my_profile));
        // The own-profile row starts OtherUserProfileActivity with acti_from set to
        // HomeMenuActivity instead of passing another member's id.
        Intent own = shadowOf(home).getNextStartedActivity();
        assertEquals("HomeMenuActivity", own.getStringExtra("acti_from"));
        // The profile is built from the exact intent the menu produced, so it runs in own-profile
        // mode.
        OtherUserProfileActivity profile = Robolectric.buildActivity(OtherUserProfileActivity.class, own).setup().get();
        until(() -> ((TextView) profile.findViewById(R.id.profile_header_tv)).length() > 0);
        assertEquals("Tomas, " + me.getString("userAge"), ((TextView) profile.findViewById(R.id.profile_header_tv)).getText().toString());
        assertFalse(profile.findViewById(R.id.other_profile_like_iv).isEnabled());
        assertFalse(profile.findViewById(R.id.other_profile_chat_iv).isEnabled());
    }
}
