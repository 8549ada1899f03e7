/*
 * Robolectric tests of the promote screen, run against the test backend. The first test follows
 * the free-credits popup to the promote screen, picks a gallery picture and adds the member. It
 * then checks that one credit was spent, that the picture bytes were stored, and that a second
 * member sees the promoter first in the flyers strip. The second test spends every credit through
 * direct addMeHere calls, then checks that the slot tap and the add button both refuse and that
 * the refusal leads to the credits page. openPromote waits for the credits reply before any test
 * touches the screen.
 */
package com.elsavan.home.flyers;

import static com.elsavan.TestSupport.alertText;
import static com.elsavan.TestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import backend.AddMeHere;
import backend.Store;

import com.elsavan.R;
import com.elsavan.TestSupport;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.utils.PicSelectActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Promote: "add me here" with a picture, paid with a credit. */
@RunWith(RobolectricTestRunner.class)
public class PromoteActivityTest {

    /**
     * Shadowing the application, rather than one activity, catches activities started from dialogs
     * and fragments. It also lets the test grant runtime permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The promote screen as the Flyers tile starts it, once its credits reply has been handled. */
    private PromoteActivity openPromote(Intent intent) {
        // The log is cleared first so that the wait below can only match the userCredits line from
        // this activity, not one left by an earlier screen in the same test.
        ShadowLog.clear();
        PromoteActivity promote = Robolectric.buildActivity(PromoteActivity.class, intent).setup().get();
        until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("/userCredits--->")));
        return promote;
    }

    @Test
    public void promoteWithAPictureSpendsACreditAndShowsYouInAnotherMembersStrip() throws Exception {
        // The unique suffix gives each run distinct names and addresses, so sign-up does not meet
        // an existing member.
        String t = FlyersMainFragmentTest.unique();
        JSONObject me = TestSupport.signUp("Pia" + t, t + "pia@example.com");
        JSONObject other = TestSupport.signUp("Quin" + t, t + "quin@example.com");
        Store store = TestSupport.server().store();
        View users = FlyersMainFragmentTest.openFlyers(me, FlyersUsersFragment.class).getView();

        // The free-credits popup: "use them" opens the promote screen.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_msg_tv) != null);
        // The button with the cancel id is the one this popup uses to start the promote screen.
        // The started intent is captured and passed to openPromote so the activity runs with
        // exactly those extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_cancel_tv).performClick();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(PromoteActivity.class.getName(), start.getComponent().getClassName());
        PromoteActivity promote = openPromote(start);

        // The permissions are granted before the picture tap because the test expects the gallery
        // choice dialog straight after it.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        promote.findViewById(R.id.promote_pic_select_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dilog_pic_selection_gallery_iv).performClick();
        // The request intent is kept so that receiveResult below can deliver the result to the
        // same request.
        Intent pick = shadowOf(promote).getNextStartedActivityForResult().intent;
        assertEquals(PicSelectActivity.class.getName(), pick.getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "promote.jpg");
        // The file content is arbitrary; its four bytes are compared with the server's stored copy
        // further down.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        // The path comes back under the extra selected_image_path, as the picker's result.
        shadowOf(promote).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selected_image_path", picture.getPath()));

        promote.findViewById(R.id.promote_add_me_iv).performClick();
        until(() -> alertText().equals("You are now shown to the flyers"));
        // With free credits F and one promotion, the balance must be F - 1.
        assertEquals(backend.Credits.FREE_CREDITS - 1, store.user(me.getString("userId")).credits);
        // The newest entry is the last element of addMeHere, so it is taken as this promotion.
        AddMeHere added = store.addMeHere.get(store.addMeHere.size() - 1);
        assertEquals(me.getString("userId"), added.userId);
        assertArrayEquals(new byte[]{1, 2, 3, 4}, store.files.get(added.picture).bytes);

        View othersUsers = FlyersMainFragmentTest.openFlyers(other, FlyersUsersFragment.class).getView();
        // The strip is not inside the users fragment's own view, so it is looked up from the view
        // two parents up.
        RecyclerView strip = (RecyclerView) ((View) othersUsers.getParent().getParent()).findViewById(R.id.flyers_add_rv);
        // The wait needs both a row and the promoter's name in the first row, which places Pia
        // first.
        until(() -> strip.getChildCount() > 0
                && ((TextView) strip.getChildAt(0).findViewById(R.id.row_flyers_user_tv)).getText().toString().equals("Pia" + t));
        strip.getChildAt(0).findViewById(R.id.row_flyers_users_main_ll).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the promoter's id, not the viewer's.
        assertEquals(me.getString("userId"), profile.getStringExtra("otherUserId"));
    }

    @Test
    public void withNoCreditLeftTheToastShowsNothingIsSentAndTheRefusalLeadsToTheCreditsPage() throws Exception {
        String t = FlyersMainFragmentTest.unique();
        JSONObject me = TestSupport.signUp("Ray" + t, t + "ray@example.com");
        Store store = TestSupport.server().store();
        // Each successful call returns status "1" and adds an entry, so the loop ends when credits
        // run out. The assert fails the test if 1000 entries pile up, instead of letting it loop
        // forever.
        while (TestSupport.call("addMeHere", me.getString("token")).getString("status").equals("1")) {
            assertTrue(store.addMeHere.size() < 1000);
        }
        // The entry count is kept so the test can show afterwards that the refusal added nothing.
        int entries = store.addMeHere.size();
        TestSupport.signInOnPhone(me);
        // The acti_from value is the one the Flyers tile passes when it opens this screen.
        PromoteActivity promote = openPromote(new Intent(app, PromoteActivity.class).putExtra("acti_from", "FlyersMainFragment"));

        RecyclerView slots = (RecyclerView) promote.findViewById(R.id.promote_rv);
        // Exactly one slot row is expected before it is tapped.
        until(() -> slots.getChildCount() == 1);
        slots.getChildAt(0).findViewById(R.id.row_promote_main_ll).performClick();
        assertEquals(promote.getString(R.string.not_enought_credits), ShadowToast.getTextOfLatestToast());
        // With no credit, the slot tap shows the toast and starts no picker for a result.
        assertEquals(null, shadowOf(promote).getNextStartedActivityForResult());

        promote.findViewById(R.id.promote_add_me_iv).performClick();
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog without the message view is not the confirm dialog, so both checks are
            // needed before reading its text.
            return d != null && d.findViewById(R.id.dialog_confirm_msg_tv) != null
                    && ((TextView) d.findViewById(R.id.dialog_confirm_msg_tv)).getText().toString().contains("no credits");
        });
        // The refused add sent nothing, because the store still holds the count taken before.
        assertEquals(entries, store.addMeHere.size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_ok_tv).performClick();
        // The OK button starts home for a result, with acti_from naming this screen so home can
        // show the credits page.
        Intent credits = shadowOf(promote).getNextStartedActivityForResult().intent;
        assertEquals(HomeMenuActivity.class.getName(), credits.getComponent().getClassName());
        assertEquals("PromoteActivity", credits.getStringExtra("acti_from"));
    }
}
