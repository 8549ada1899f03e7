/*
 * Builds the signed-in home screen around a side drawer. onCreate registers each menu row through
 * addMenuRow, which fills three parallel lists together, so one position indexes a row's model,
 * its counter keys and its action. A tap or openMenuRow runs that action, which usually puts a
 * fragment in the content frame through showSection. Badges are sums of session counters,
 * recomputed whenever a "normal_msg" local broadcast arrives. Pages register listeners here to
 * receive toolbar icon taps, and the IabHelper made in onCreate carries purchases through
 * onActivityResult.
 */
package com.elsavan.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.home.lovedit.BeenthereFragment;
import com.elsavan.home.lovedit.LikeduFragment;
import com.elsavan.home.lovedit.LoveditFragment;
import com.elsavan.home.lovedit.UserBeenThereFragment;
import com.elsavan.home.lovedit.UserLoveditFragment;
import com.elsavan.home.flyers.FlyersMainFragment;
import com.elsavan.home.friends.FriendsTabFragment;
import com.elsavan.home.memories.MyMemoriesFragment;
import com.elsavan.home.settings.SettingsActivity;
import com.elsavan.inapp.IabHelper;
import com.elsavan.inapp.IabResult;
import com.elsavan.interfaces.FriendsFragCommListener;
import com.elsavan.model.SideMenuModel;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The signed-in home: a drawer whose side menu rows (SideMenuModel, each with the session counter
 * it shows as a badge) swap the section shown under the toolbar.
 */
public class HomeMenuActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
        FriendsFragCommListener {

    DrawerLayout home_drawer_layout;
    Toolbar home_toolbar;
    ListView home_side_menu_lv;
    ImageView home_side_profile_iv;
    TextView home_side_name_tv;
    /**
     * Session store read for the header, the badge counters and the name of the memories tab in
     * front.
     */
    SessionManager sm;
    /**
     * Parallel lists filled only by addMenuRow: index i of each list belongs to the same row,
     * which onItemClick, openMenuRow and the adapter all rely on.
     */
    ArrayList<SideMenuModel> menuList = new ArrayList<>();
    /**
     * Per row, the session counter keys whose sum is its badge, joined by commas when a row sums
     * several.
     */
    ArrayList<String> menuCounters = new ArrayList<>();
    ArrayList<Runnable> menuActions = new ArrayList<>();
    SideMenuAdapter sideMenuAdapter;

    /**
     * Order matters: the toolbar becomes the action bar before any row runs, because showSection
     * sets its title, and all rows are added and the adapter attached before the first page is
     * opened by name.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_menu);
        sm = new SessionManager(this);
        home_drawer_layout = (DrawerLayout) findViewById(R.id.home_drawer_layout);
        home_toolbar = (Toolbar) findViewById(R.id.home_toolbar);
        home_side_menu_lv = (ListView) findViewById(R.id.home_side_menu_lv);
        home_side_profile_iv = (ImageView) findViewById(R.id.home_side_profile_iv);
        home_side_name_tv = (TextView) findViewById(R.id.home_side_name_tv);
        setSupportActionBar(home_toolbar);
        // The toggle ties the toolbar's menu button to the drawer; syncState draws the button to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, home_drawer_layout, home_toolbar,
                R.string.open_menu, R.string.close_menu);
        home_drawer_layout.addDrawerListener(toggle);
        toggle.syncState();

        // The order of these calls is both the order of the menu rows and their index in the three
        // lists. openMenuRow finds rows by displayed name, so two rows sharing a name would both
        // run.
        addMenuRow(R.mipmap.icn_map, R.string.menu_map, "", new Runnable() {
            @Override
            public void run() {
                showSection(new MapPinsFragment(), getString(R.string.menu_map));
            }
        });
        addMenuRow(R.mipmap.icn_flyers, R.string.menu_flyers, "type_new_user", new Runnable() {
            @Override
            public void run() {
                showSection(new FlyersMainFragment(), getString(R.string.menu_flyers));
            }
        });
        // Two keys, so the Friends badge is the sum of both counters, e.g. 2 added and 3 chat show
        // 5.
        addMenuRow(R.mipmap.icn_friends, R.string.menu_friends, "type_added,type_chat", new Runnable() {
            @Override
            public void run() {
                showSection(new FriendsTabFragment(), getString(R.string.menu_friends));
            }
        });
        addMenuRow(R.mipmap.icn_memories, R.string.menu_memories, "", new Runnable() {
            @Override
            public void run() {
                showSection(new MyMemoriesFragment(), getString(R.string.menu_memories));
            }
        });
        addMenuRow(R.mipmap.icn_liked_you, R.string.menu_liked_you, "type_profile_like", new Runnable() {
            @Override
            public void run() {
                showSection(new LikeduFragment(), getString(R.string.menu_liked_you));
            }
        });
        addMenuRow(R.mipmap.icn_loved_it, R.string.menu_loved_it, "type_lovedit", new Runnable() {
            @Override
            public void run() {
                showSection(new UserLoveditFragment(), getString(R.string.menu_loved_it));
            }
        });
        addMenuRow(R.mipmap.icn_been_there, R.string.menu_been_there, "type_been", new Runnable() {
            @Override
            public void run() {
                showSection(new UserBeenThereFragment(), getString(R.string.menu_been_there));
            }
        });
        addMenuRow(R.mipmap.icn_loved_your_places, R.string.menu_loved_your_places, "", new Runnable() {
            @Override
            public void run() {
                showSection(new LoveditFragment(), getString(R.string.menu_loved_your_places));
            }
        });
        addMenuRow(R.mipmap.icn_been_to_your_places, R.string.menu_been_to_your_places, "", new Runnable() {
            @Override
            public void run() {
                showSection(new BeenthereFragment(), getString(R.string.menu_been_to_your_places));
            }
        });
        addMenuRow(R.mipmap.icn_first_class, R.string.menu_first_class, "", new Runnable() {
            @Override
            public void run() {
                showSection(new FirstClassFragment(), getString(R.string.menu_first_class));
            }
        });
        addMenuRow(R.mipmap.icn_credits, R.string.menu_credits, "", new Runnable() {
            @Override
            public void run() {
                showSection(new FirstClassCreditFragment(), getString(R.string.menu_credits));
            }
        });
        // Made here, before any row can run, so buyCredits always has a helper. The bind finishes
        // later, and a purchase tried before then is answered with the helper's setup result.
        iabHelper = new IabHelper(this);
        iabHelper.startSetup();
        // This row and Settings start their own screens instead of changing the content frame.
        addMenuRow(R.mipmap.mi_my_profile, R.string.menu_my_profile, "", new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(HomeMenuActivity.this, OtherUserProfileActivity.class);
                intent.putExtra("acti_from", "HomeMenuActivity");
                startActivity(intent);
            }
        });
        addMenuRow(R.mipmap.icn_profile, R.string.menu_edit_profile, "", new Runnable() {
            @Override
            public void run() {
                EditProfileFragment fragment = new EditProfileFragment();
                Bundle args = new Bundle();
                args.putString("acti_from", "edit_profile");
                fragment.setArguments(args);
                showSection(fragment, getString(R.string.menu_edit_profile));
            }
        });
        addMenuRow(R.mipmap.icn_settings, R.string.menu_settings, "", new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(HomeMenuActivity.this, SettingsActivity.class));
            }
        });
        // The adapter reads the lists live, so it is attached once every row has been added.
        sideMenuAdapter = new SideMenuAdapter();
        home_side_menu_lv.setAdapter(sideMenuAdapter);
        home_side_menu_lv.setOnItemClickListener(this);
        setProfileImage();
        // Only on a fresh start: after recreation the fragment manager restores the shown section,
        // and opening a row again would replace it.
        if (savedInstanceState == null) {
            openMenuRow(firstPage(getIntent().getStringExtra("acti_from")));
        }
    }

    /** The name of the side menu row to show first, for the screen or push that opened home. */
    private String firstPage(String actiFrom) {
        // For example, a push of type "4" opens Friends, while a null or unknown acti_from matches
        // nothing and falls through to Map.
        if ("AddMediaActivity".equals(actiFrom)) {
            return getString(R.string.menu_first_class);
        }
        if ("PromoteActivity".equals(actiFrom)) {
            return getString(R.string.menu_credits);
        }
        Map<String, Integer> pushRows = new HashMap<>(); // push type -> the row whose section clears its counter
        pushRows.put("2", R.string.menu_been_there);
        pushRows.put("3", R.string.menu_loved_it);
        pushRows.put("4", R.string.menu_friends);
        pushRows.put("5", R.string.menu_liked_you);
        // Types 5 and 6 both land on Liked you.
        pushRows.put("6", R.string.menu_liked_you);
        pushRows.put("7", R.string.menu_flyers);
        if (pushRows.containsKey(actiFrom)) {
            return getString(pushRows.get(actiFrom));
        }
        return getString(R.string.menu_map);
    }

    /**
     * Appends to all three lists in one step so their indexes stay aligned. The name is resolved
     * now so openMenuRow can compare it with getString results.
     */
    private void addMenuRow(int icon, int name, String counterKey, Runnable action) {
        SideMenuModel row = new SideMenuModel();
        row.setSideMenuIconId(icon);
        row.setSideMenuName(getString(name));
        menuList.add(row);
        menuCounters.add(counterKey);
        menuActions.add(action);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes first, then the row's action runs. The adapter position is used
        // directly as the list index because getView and getItemId use the same positions.
        home_drawer_layout.closeDrawer(GravityCompat.START);
        menuActions.get(position).run();
    }

    /** Runs the side menu row with this name. */
    public void openMenuRow(String name) {
        // Compares by displayed name and does not stop at the first match.
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getSideMenuName().equals(name)) {
                menuActions.get(i).run();
            }
        }
    }

    private void showSection(Fragment fragment, String title) {
        // The title changes at once, but commit is asynchronous, so the new fragment is not yet
        // attached when this returns.
        getSupportActionBar().setTitle(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content_frame, fragment).commit();
    }

    /** The header picture and name, from the session. */
    public void setProfileImage() {
        home_side_name_tv.setText(sm.getStringData("userName"));
        AppMethods.setImage(this, sm.getStringData("profilePicture"), home_side_profile_iv);
    }

    /** Redraws the side menu's badges from the session counters. */
    public void setBadgeCount() {
        // The launcher icon shows the counters' sum (no badge at 0), so it goes down as sections are read.
        sm.setIntData("total_msg_count", count(TextUtils.join(",", menuCounters)));
        // Reads back the total just stored and puts it on the launcher icon; e.g. Flyers 1,
        // Friends 2 + 3 and Liked you 4 give 10.
        ShortcutBadger.with(getApplicationContext()).count(sm.getIntData("total_msg_count"));
        // The adapter recomputes every row's badge in getView, so notifying it is all the menu
        // needs.
        sideMenuAdapter.notifyDataSetChanged();
    }

    /** The sum of the session counters named in keys, comma-separated (a row's badge: Friends counts two). */
    private int count(String keys) {
        int sum = 0;
        // Each key is read from the session and added, so "type_added,type_chat" makes two reads.
        for (String key : keys.split(",")) {
            sum += sm.getIntData(key);
        }
        return sum;
    }

    /** MessagingService sends "normal_msg" for every push it has counted: the badges are redrawn. */
    BroadcastReceiver normalMsgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            setBadgeCount();
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so badges follow pushes for the activity's
        // whole life, including while it is stopped.
        LocalBroadcastManager.getInstance(this).registerReceiver(normalMsgReceiver, new IntentFilter("normal_msg"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(normalMsgReceiver);
        super.onDestroy();
    }

    /**
     * Set by the friends and blocked pages; sendFriendsAction picks which one gets a tap from the
     * tab currently shown.
     */
    DataFriendsListener dataFriendsListener;
    DataFriendsBlockListener dataFriendsBlockListener;
    View friendsIcons;

    /** The friends page's toolbar actions (1 close, 2 media, 3 chat, 4 block, 5 delete) and 6, reload. */
    public interface DataFriendsListener {
        void onReceived(int tag);
    }

    /** The blocked page's toolbar actions (1 close, 4 unblock, 5 delete) and 6, reload. */
    public interface DataFriendsBlockListener {
        void onReceived(int eventType);
    }

    public void setDataReceivedListenerFriends(DataFriendsListener listener) {
        dataFriendsListener = listener;
    }

    public void setDataReceivedListenerFriendsBlock(DataFriendsBlockListener listener) {
        dataFriendsBlockListener = listener;
    }

    /** Shows the toolbar icons for the selected friend; each sends its action to the visible friends page. */
    public void showFriendsIcons() {
        // Inflated and wired only on the first call; later calls just make the bar visible again.
        if (friendsIcons == null) {
            friendsIcons = getLayoutInflater().inflate(R.layout.toolbar_friends_icons, home_toolbar, false);
            home_toolbar.addView(friendsIcons, new Toolbar.LayoutParams(Gravity.END));
            int[] icons = {R.id.friends_icon_close, R.id.friends_icon_media, R.id.friends_icon_chat,
                    R.id.friends_icon_block, R.id.friends_icon_delete};
            for (int i = 0; i < icons.length; i++) {
                // A final copy per pass, because the listener can capture only a final value. It
                // holds the icon's 1-based place, which matches the action codes, e.g. 3 for chat.
                final int action = i + 1;
                friendsIcons.findViewById(icons[i]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendFriendsAction(action);
                    }
                });
            }
        }
        friendsIcons.setVisibility(View.VISIBLE);
    }

    public void hideFriendsIcons() {
        if (friendsIcons != null) {
            friendsIcons.setVisibility(View.GONE);
        }
    }

    private void sendFriendsAction(int action) {
        Fragment section = getSupportFragmentManager().findFragmentById(R.id.home_content_frame);
        // Goes to the blocked list only when the friends tabs are shown and tab 1 is current;
        // otherwise the friends list gets the action, if it has registered.
        if (section instanceof FriendsTabFragment && ((FriendsTabFragment) section).currentFrag() == 1) {
            dataFriendsBlockListener.onReceived(action);
        } else if (dataFriendsListener != null) {
            dataFriendsListener.onReceived(action);
        }
    }

    /** A block, unblock or delete in one friends list: both lists reload. */
    @Override
    public void fragFriends() {
        // Code 6 means reload. Each list that has registered gets it, so a change made in one list
        // also shows in the other.
        if (dataFriendsListener != null) {
            dataFriendsListener.onReceived(6);
        }
        if (dataFriendsBlockListener != null) {
            dataFriendsBlockListener.onReceived(6);
        }
    }

    /**
     * Null until the first showDeleteIcon call, which hideDeleteIcon and onBackPressed both check.
     */
    ImageView home_delete_mem_iv;
    DataReceivedListener dataReceivedListener;
    DataReceivedListenervideo dataReceivedListenervideo;

    /** Delete-mode events for the photo memories page: 1 = the delete icon was tapped, 2 = leave delete mode. */
    public interface DataReceivedListener {
        void onReceived(int code);
    }

    /** The same events for the video memories page. */
    public interface DataReceivedListenervideo {
        void onReceived(int code);
    }

    public void setDataReceivedListener(DataReceivedListener listener) {
        dataReceivedListener = listener;
    }

    public void setDataReceivedListenervideo(DataReceivedListenervideo listener) {
        dataReceivedListenervideo = listener;
    }

    /** Shows the toolbar delete icon; a tap sends 1 to the memories page shown (session memo_sub_frag_name). */
    public void showDeleteIcon() {
        // Built in code on first show and reused after that; later calls only make it visible
        // again.
        if (home_delete_mem_iv == null) {
            home_delete_mem_iv = new ImageView(this);
            home_delete_mem_iv.setId(R.id.home_delete_mem_iv);
            home_delete_mem_iv.setImageResource(R.mipmap.icn_delete);
            home_delete_mem_iv.setContentDescription(getString(R.string.delete));
            home_toolbar.addView(home_delete_mem_iv, new Toolbar.LayoutParams(Gravity.END));
            home_delete_mem_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendToMemories(1);
                }
            });
        }
        home_delete_mem_iv.setVisibility(View.VISIBLE);
    }

    public void hideDeleteIcon() {
        if (home_delete_mem_iv != null) {
            home_delete_mem_iv.setVisibility(View.GONE);
        }
    }

    private void sendToMemories(int code) {
        // The session names the memories tab in front, and only that tab's listener is told.
        // Nothing is sent when the name matches neither tab or that listener is unset.
        String page = sm.getStringData("memo_sub_frag_name");
        if (page.equals("PhotoMemoryFragment") && dataReceivedListener != null) {
            dataReceivedListener.onReceived(code);
        } else if (page.equals("VideoMemoryFragment") && dataReceivedListenervideo != null) {
            dataReceivedListenervideo.onReceived(code);
        }
    }

    /** Back while the delete icon shows leaves delete mode instead. */
    @Override
    public void onBackPressed() {
        // Back first leaves delete mode: the memories page gets 2 and the icon hides, and only a
        // second back reaches the default handling.
        if (home_delete_mem_iv != null && home_delete_mem_iv.getVisibility() == View.VISIBLE) {
            sendToMemories(2);
            hideDeleteIcon();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Made in onCreate before the first row runs; used by buyCredits and onActivityResult.
     */
    IabHelper iabHelper;

    /** Opens the credits page (to buy credit packs). */
    public void firstClassClick() {
        openMenuRow(getString(R.string.menu_credits));
    }

    /** Opens the first-class page (to buy media packs). */
    public void firstclass2() {
        openMenuRow(getString(R.string.menu_first_class));
    }

    /** Buys the product through Play billing (the result comes to onActivityResult) and tells the user how it went. */
    public void buyCredits(String sku, int requestCode) {
        // The alert shows whatever message IabHelper returns, whether the purchase succeeded,
        // failed or the service was missing.
        iabHelper.launchPurchaseFlow(this, sku, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result) {
                AppAlertsDialog.AlertDialogOK(HomeMenuActivity.this, result.getMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result passes through the billing helper. It ignores results that don't carry the
        // request code of the purchase under way, so other screens' results are left alone.
        iabHelper.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads menuList and menuCounters live, so changed counters show after notifyDataSetChanged.
     */
    private class SideMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public SideMenuModel getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when the list passes one, else inflates a new one.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(HomeMenuActivity.this).inflate(R.layout.row_side_menu, parent, false);
            SideMenuModel model = getItem(position);
            ((ImageView) row.findViewById(R.id.row_side_menu_iv)).setImageResource(model.getSideMenuIconId());
            ((TextView) row.findViewById(R.id.row_side_menu_tv)).setText(model.getSideMenuName());
            TextView badge = (TextView) row.findViewById(R.id.row_side_menu_badge_tv);
            // Recomputed from the session on each bind, and hidden at 0 rather than showing 0.
            int count = count(menuCounters.get(position));
            badge.setText(String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
