/*
 * Robolectric tests of the liked-you page, with native graphics so the bitmaps Glide loads have
 * real pixels to check. The static helpers home, open, firstTile and badge are also used by
 * LoveditFragmentTest. The first test has one member like another, gives the liker a sharply
 * checkered picture and opens the page. It then checks the badge, both grids, the reset counter,
 * that the tile picture is blurred, and that tapping leads to the first class offer instead of a
 * profile. The second test checks the message shown when nobody has liked the member.
 */
package com.elsavan.home.lovedit;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

/** Who liked you: blurred and locked until you are first class. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LikeduFragmentTest {

    /** Home opened by the start ("SplashActivity") or by a push of that type, with this member signed in on the phone. */
    static HomeMenuActivity home(JSONObject me, String actiFrom) throws Exception {
        // The member is signed in on the phone before home is built, so home opens as that member.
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
        // Child 0 is the first laid-out tile, which is the first item only while the grid is
        // unscrolled.
        return ((TextView) grid.getChildAt(0).findViewById(textId)).getText().toString();
    }

    /** The badge the side menu shows on the row named by the string ("" when hidden). */
    static String badge(HomeMenuActivity home, int row) {
        ListView menu = (ListView) home.findViewById(R.id.home_side_menu_lv);
        // Only rows that are currently laid out are searched; a row that is not found ends in the
        // AssertionError below.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (((TextView) item.findViewById(R.id.row_side_menu_tv)).getText().toString().equals(home.getString(row))) {
                TextView badge = (TextView) item.findViewById(R.id.row_side_menu_badge_tv);
                // A hidden badge reads as "", so callers compare a single string.
                return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
            }
        }
        throw new AssertionError("no such row");
    }

    /** Gives the member a sharp black-and-white checkered profile picture, through updateUserProfile. */
    private static void checkeredPicture(JSONObject member) throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            // Pixel i sits at x = i % 64 and y = i / 64. The sum of the 8×8 square indexes picks
            // the colour by parity: i = 0 is black, i = 8 (x = 8) is white, and so is i = 512 (y =
            // 8). Neighbours across a square edge therefore differ by 255 in red.
            image.setRGB(i % 64, i / 64, (i % 64 / 8 + i / 64 / 8) % 2 == 0 ? 0 : 0xFFFFFF);
        }
        // The body is sent by hand as multipart, with boundary xPICx and one profilePicture part.
        // ImageIO streams the PNG bytes between the part header and the closing boundary.
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + "/api/mobapp/v1/updateUserProfile").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", member.getString("token"));
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=xPICx");
        try (OutputStream out = c.getOutputStream()) {
            out.write("--xPICx\r\nContent-Disposition: form-data; name=\"profilePicture\"; filename=\"me.png\"\r\n\r\n".getBytes("UTF-8"));
            ImageIO.write(image, "png", out);
            out.write("\r\n--xPICx--\r\n".getBytes("UTF-8"));
        }
        // Reading the response completes the request, and an HTTP error status makes
        // getInputStream throw, which fails the test.
        c.getInputStream().close();
    }

    /** The picture Glide put in the view, or null while none. */
    private static Bitmap picture(ImageView view) {
        // When the drawable is a TransitionDrawable, layer 1 is the picture being faded in.
        Drawable shown = view.getDrawable() instanceof TransitionDrawable
                ? ((TransitionDrawable) view.getDrawable()).getDrawable(1) : view.getDrawable();
        // Placeholders and any other drawable give null, so callers wait until the loaded bitmap
        // is in place.
        return shown instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) shown).getBitmap() : null;
    }

    @Test
    public void listsWhoLikedYouBlurredAndOffersFirstClass() throws Exception {
        JSONObject me = TestSupport.signUp("Lena", "lena.likedu@example.com");
        JSONObject fan = TestSupport.signUp("Omar", "omar.likedu@example.com");
        TestSupport.call("likeUser", fan.getString("token"), "userId", fan.getString("userId"), "otherUserId", me.getString("userId"));
        checkeredPicture(fan);
        SessionManager sm = new SessionManager(RuntimeEnvironment.getApplication());
        // The counter is set to 2 before home opens: the badge must show "2", and opening the page
        // must reset it to 0.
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
        ImageView tile = (ImageView) month.getChildAt(0).findViewById(R.id.row_likedu_iv);
        until(() -> picture(tile) != null);
        Bitmap blurred = picture(tile);
        int y = blurred.getHeight() / 2;
        // In the middle row of the sharp picture, steps of 255 occur at square edges. After the
        // blur, every step between neighbouring pixels must be under 100.
        for (int x = 1; x < blurred.getWidth(); x++) { // blurred: no sharp step from a black square to a white one
            assertTrue(Math.abs(Color.red(blurred.getPixel(x, y)) - Color.red(blurred.getPixel(x - 1, y))) < 100);
        }

        month.getChildAt(0).findViewById(R.id.row_likedu_main_ll).performClick();
        // The tile is locked: tapping it starts nothing and shows the reveal view instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        View reveal = home.findViewById(R.id.likedu_reveal_iv);
        assertEquals(View.VISIBLE, reveal.getVisibility());
        reveal.performClick();
        Intent offer = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeMenuActivity.class.getName(), offer.getComponent().getClassName());
        // The offer is home started again with acti_from "AddMediaActivity".
        assertEquals("AddMediaActivity", offer.getStringExtra("acti_from"));
    }

    @Test
    public void tellsWhenNobodyLikedYou() throws Exception {
        HomeMenuActivity home = home(TestSupport.signUp("Ines", "ines.likedu@example.com"), "SplashActivity");
        open(home, R.string.menu_liked_you);
        // An empty list shows this alert text.
        until(() -> alertText().equals("Nobody has liked you yet."));
    }
}
