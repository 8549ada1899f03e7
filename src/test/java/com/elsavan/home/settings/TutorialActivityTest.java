/*
 * Signs a member in, opens the help page from Settings, taps the tutorial icon and checks that the
 * tutorial pager shows exactly the pages the server's getTutorials call returns. Each page is
 * reduced to a "title: description" string on both sides, so the pager text and the server's JSON
 * are compared as two sets.
 */
package com.elsavan.home.settings;

import static com.elsavan.TestSupport.until;
import static com.elsavan.home.settings.SettingsScreens.follow;
import static com.elsavan.home.settings.SettingsScreens.openSettings;
import static com.elsavan.home.settings.SettingsScreens.signedIn;
import static com.elsavan.home.settings.SettingsScreens.subPage;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.registration.TutorialActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** The tutorial, from Settings > Help: the server's pages in the pager. */
@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void showsTheServersPages() throws Exception {
        signedIn("Hal", "hal.tutorial@example.com");
        // Asserting the header text confirms that the sub page opened is the help page before its
        // tutorial icon is tapped.
        SettingSubActivity help = subPage(openSettings(), R.id.setting_help_rl);
        assertEquals(help.getString(R.string.help), ((TextView) help.findViewById(R.id.setting_head_tv)).getText().toString());
        help.findViewById(R.id.help_tuto_iv).performClick();
        // peekNextStartedActivity leaves the intent queued, so follow can still start the tutorial
        // from it.
        assertEquals("SettingsActivity", shadowOf(help).peekNextStartedActivity().getStringExtra("acti_from"));
        TutorialActivity tutorial = follow(help, TutorialActivity.class);
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.tutorial_vp);
        // The pager has no children until its pages are filled, so reading them earlier would
        // collect nothing.
        until(() -> pager.getChildCount() > 0);

        // Sets drop the duplicates that come from visiting overlapping groups of pages, and they
        // ignore the order of the pages.
        Set<String> shown = new HashSet<>(), served = new HashSet<>();
        for (int item : new int[]{0, 2}) { // the pager holds the page shown and its neighbours
            pager.setCurrentItem(item, false);
            until(() -> true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                shown.add(((TextView) page.findViewById(R.id.row_tutorial_head_tv)).getText() + ": "
                        + ((TextView) page.findViewById(R.id.row_tutorial_tv)).getText());
            }
        }
        // The tutorials are fetched with an empty token, and the result is compared only with the
        // shown pages.
        JSONArray tutorials = TestSupport.call("getTutorials", "").getJSONArray("tutorials");
        for (int i = 0; i < tutorials.length(); i++) {
            served.add(tutorials.getJSONObject(i).getString("title") + ": " + tutorials.getJSONObject(i).getString("description"));
        }
        assertEquals(served, shown);
    }
}
