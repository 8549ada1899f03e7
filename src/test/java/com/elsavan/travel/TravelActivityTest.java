/*
 * Robolectric test that opens TravelActivity as if from the video player with the media's
 * coordinates in SessionManager. It types a city into the airport search, checks how many rows
 * show, picks the second row and checks that the trip text runs from that airport to Lisbon's and
 * gives a distance in km.
 */
package com.elsavan.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.utils.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TravelActivityTest {

    @Test
    public void aTypedCityListsAtMostFiveAirportsAndPickingOneShowsTheTripToTheMedia() {
        // as the viewer's "Trips" leaves it: the media is at Belem Tower, Lisbon
        SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication());
        // The coordinates are stored as Strings before buildActivity(...).setup(), which takes the
        // activity through create, start and resume, so they are present from its first step.
        sm.setStringData("media_lat", "38.6916");
        sm.setStringData("media_lng", "-9.2160");
        TravelActivity activity = Robolectric.buildActivity(TravelActivity.class,
                new Intent().putExtra("acti_from", "VideoPlayerActivity")).setup().get();

        ((EditText) activity.findViewById(R.id.airport_search_et)).setText("London");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.airport_search_rv);
        TestSupport.until(() -> list.getChildCount() > 0);
        assertEquals(5, list.getChildCount()); // the table has six London airports

        // Index 1 is the second row. The assertion below expects Gatwick there, so the order of
        // the search results matters.
        list.getChildAt(1).performClick();
        // The trip text is read only once that row's checkbox reads checked.
        TestSupport.until(() -> ((CheckBox) list.getChildAt(1).findViewById(R.id.row_airport_search_cb)).isChecked());
        String trip = ((TextView) activity.findViewById(R.id.airport_trip_tv)).getText().toString();
        // Passing trip as the message puts the actual text into the failure report.
        assertTrue(trip, trip.startsWith("London Gatwick Airport (LGW) to Lisbon Humberto Delgado Airport (LIS)"));
        // Only the unit is checked here, not the distance value.
        assertTrue(trip, trip.contains("km"));
    }
}
