/*
 * Opens the list of one member's media at one place the way a map pin tap does, then checks the
 * rows, the header, the one-column and two-column switch, that a row opens the viewer and that the
 * place name opens a map. openPlace and openRow are package-visible so the viewer tests can reach
 * the viewer through the same path. The qualifiers fix the screen size and density for layout and
 * grid checks.
 */
package com.elsavan.media;

import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The media of a place, as a map pin opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapPinsListActivityTest {

    /** Opens the place list of the poster's media as a tap on its map pin does. */
    static MapPinsListActivity openPlace(JSONObject poster, String mediaId, String place) throws Exception {
        // The extras copy those of a map pin tap: the poster's id as otherUserId, the tapped media
        // id, the place, and fixed coordinate strings. The map assertions later expect the
        // longitude -9.50.
        Intent pin = new Intent(RuntimeEnvironment.getApplication(), MapPinsListActivity.class)
                .putExtra("acti_from", "MapPinsFragment").putExtra("type", "map_pins").putExtra("media_id", mediaId)
                .putExtra("location", place).putExtra("lat", "38.78").putExtra("lng", "-9.50")
                .putExtra("otherUserId", poster.getString("userId"));
        return Robolectric.buildActivity(MapPinsListActivity.class, pin).setup().get();
    }

    /** Opens the viewer on the list's row, as tapping it does. */
    static VideoPlayerActivity openRow(MapPinsListActivity list, int row) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.map_pins_rv);
        // The row is a child index of the list, so the list must have laid out more children than
        // that index.
        until(() -> rows.getChildCount() > row);
        // The click goes to the row's main layout, and the started intent must name the viewer.
        rows.getChildAt(row).findViewById(R.id.map_pins_main_ll).performClick();
        Intent viewer = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), viewer.getComponent().getClassName());
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, viewer).setup().get();
        // Waiting for the location text ensures the viewer has loaded the media before it is
        // returned.
        until(() -> ((TextView) activity.findViewById(R.id.video_player_loc_tv)).length() > 0);
        return activity;
    }

    @Test
    public void aPlaceListsTheMembersMediaWithNameAndAgeAndARowOpensTheViewer() throws Exception {
        JSONObject poster = TestSupport.signUp("Marta", "marta.list@example.com");
        String token = poster.getString("token");
        // There are three items in all, two at Cabo da Roca (a photo and a video of type "2") and
        // one elsewhere, so the list should have exactly two rows.
        String photo = TestSupport.addMedia(token, "location", "Cabo da Roca, Sintra");
        TestSupport.addMedia(token, "location", "Cabo da Roca, Sintra", "mediaType", "2");
        TestSupport.addMedia(token, "location", "Belem Tower, Lisbon");
        // The member looking at the list is someone other than the poster.
        TestSupport.signInOnPhone(TestSupport.signUp("Rui", "rui.list@example.com"));

        MapPinsListActivity list = openPlace(poster, photo, "Cabo da Roca, Sintra");
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.map_pins_rv);
        until(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Cabo da Roca, Sintra", ((TextView) list.findViewById(R.id.map_pins_list_place_tv)).getText().toString());
        // The list header puts a space after the comma in "name, age", while the viewer shows
        // "name,age" without one.
        assertEquals("Marta, " + poster.getString("userAge"), ((TextView) list.findViewById(R.id.user_status_tv)).getText().toString());
        ((RadioGroup) list.findViewById(R.id.map_pin_rg)).getChildAt(1).performClick();
        // The second radio button switches the grid to two columns and the first switches it back
        // to one.
        assertEquals(2, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());
        ((RadioGroup) list.findViewById(R.id.map_pin_rg)).getChildAt(0).performClick();
        assertEquals(1, ((GridLayoutManager) rows.getLayoutManager()).getSpanCount());

        VideoPlayerActivity viewer = openRow(list, 1); // the older one: the photo
        assertEquals("Marta," + poster.getString("userAge"), ((TextView) viewer.findViewById(R.id.user_status_tv)).getText().toString());
        assertEquals("Cabo da Roca, Sintra", ((TextView) viewer.findViewById(R.id.video_player_loc_tv)).getText().toString());
        assertEquals(photo, viewer.mediaId);

        list.findViewById(R.id.map_pins_list_place_tv).performClick();
        LocationMapActivity map = Robolectric.buildActivity(LocationMapActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The map is set up asynchronously, so the test waits for gmap before reading its camera
        // and markers.
        until(() -> map.gmap != null);
        assertEquals(-9.50, map.gmap.getCameraTarget().longitude, 0.001);
        // The map shows only the place's own marker.
        assertEquals(1, map.gmap.getMarkers().size());
        assertEquals("Cabo da Roca, Sintra", ((TextView) map.findViewById(R.id.location_map_name_tv)).getText().toString());
    }
}
