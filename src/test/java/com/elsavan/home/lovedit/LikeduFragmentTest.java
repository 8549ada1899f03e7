package com.elsavan.home.lovedit;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.utils.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Who liked you: blurred and locked until you are first class. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LikeduFragmentTest {

    /** Home opened by the start ("SplashActivity") or by a push of that type, with this member signed in on the phone. */
    static HomeMenuActivity home(JSONObject me, String actiFrom) throws Exception {
        TestSupport.signInOnPhone(me);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeMenuActivity.class).putExtra("acti_from", actiFrom);
        HomeMenuActivity home = Robolectric.buildActivity(HomeMenuActivity.class, start).setup().get();
        until(() -> true);
        return home;
    }

    /** Shows the side menu row named by the string. */
    static void open(HomeMenuActivity home, int row) {
        home.openMenuRow(home.getString(row));
        until(() -> true);
    }

    /** The text of the view in the grid's first tile. */
    static String firstTile(RecyclerView grid, int textId) {
        return ((TextView) grid.getChildAt(0).findViewById(textId)).getText().toString();
    }

    /** The badge the side menu shows on the row named by the string ("" when hidden). */
    static String badge(HomeMenuActivity home, int row) {
        ListView menu = (ListView) home.findViewById(R.id.home_side_menu_lv);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (((TextView) item.findViewById(R.id.row_side_menu_tv)).getText().toString().equals(home.getString(row))) {
                TextView badge = (TextView) item.findViewById(R.id.row_side_menu_badge_tv);
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        throw new AssertionError("no such row");
    }

    @Test
    public void listsWhoLikedYouBlurredAndOffersFirstClass() throws Exception {
        JSONObject me = TestSupport.signUp("Lena", "lena.likedu@example.com");
        JSONObject fan = TestSupport.signUp("Omar", "omar.likedu@example.com");
        TestSupport.call("likeUser", fan.getString("token"), "userId", fan.getString("userId"), "otherUserId", me.getString("userId"));
        SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication());
        sm.setIntData("type_profile_like", 2);

        HomeMenuActivity home = home(me, "SplashActivity");
        assertEquals("2", badge(home, R.string.menu_liked_you));
        open(home, R.string.menu_liked_you);
        RecyclerView month = (RecyclerView) home.findViewById(R.id.likedu_month_rv);
        RecyclerView all = (RecyclerView) home.findViewById(R.id.likedu_alltime_rv);
        until(() -> month.getChildCount() == 1 && all.getChildCount() == 1);
        assertEquals("Omar", firstTile(month, R.id.row_likedu_name_tv));
        assertEquals("Omar", firstTile(all, R.id.row_likedu_name_tv));
        assertEquals(0, sm.getIntData("type_profile_like"));
        assertEquals("", badge(home, R.string.menu_liked_you));

        month.getChildAt(0).findViewById(R.id.row_likedu_main_ll).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        View reveal = home.findViewById(R.id.likedu_reveal_iv);
        assertEquals(View.VISIBLE, reveal.getVisibility());
        reveal.performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeMenuActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("AddMediaActivity", offer.getStringExtra("acti_from"));
    }

    @Test
    public void tellsWhenNobodyLikedYou() throws Exception {
        HomeMenuActivity home = home(TestSupport.signUp("Ines", "ines.likedu@example.com"), "SplashActivity");
        open(home, R.string.menu_liked_you);
        until(() -> alertText().equals("Nobody has liked you yet."));
    }
}
