package com.elsavan.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import com.elsavan.home.memories.MyMemoriesFragment;
import com.elsavan.model.SideMenuModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;

import java.util.ArrayList;

/**
 * The signed-in home: a drawer whose side menu rows (SideMenuModel, each with the session counter
 * it shows as a badge) swap the section shown under the toolbar.
 */
public class HomeMenuActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    DrawerLayout home_drawer_layout;
    Toolbar home_toolbar;
    ListView home_side_menu_lv;
    ImageView home_side_profile_iv;
    TextView home_side_name_tv;
    SessionManager sm;
    ArrayList<SideMenuModel> menuList = new ArrayList<>();
    ArrayList<String> menuCounters = new ArrayList<>();
    ArrayList<Runnable> menuActions = new ArrayList<>();
    SideMenuAdapter sideMenuAdapter;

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
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, home_drawer_layout, home_toolbar,
                R.string.open_menu, R.string.close_menu);
        home_drawer_layout.addDrawerListener(toggle);
        toggle.syncState();

        // rows: home map
        // rows: flyers
        // rows: friends
        // rows: memories
        addMenuRow(R.mipmap.icn_memories, R.string.menu_memories, "", new Runnable() {
            @Override
            public void run() {
                showSection(new MyMemoriesFragment(), getString(R.string.menu_memories));
            }
        });
        // rows: liked you, loved it, been there
        // rows: first class and credits
        // rows: my profile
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
        // rows: settings
        sideMenuAdapter = new SideMenuAdapter();
        home_side_menu_lv.setAdapter(sideMenuAdapter);
        home_side_menu_lv.setOnItemClickListener(this);
        setProfileImage();
        if (savedInstanceState == null) {
            openMenuRow(firstPage(getIntent().getStringExtra("acti_from")));
        }
    }

    /** The name of the side menu row to show first, for the screen or push that opened home. */
    private String firstPage(String actiFrom) {
        // first pages: first class and credits
        // first pages: pushes
        return getString(R.string.menu_edit_profile);
    }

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
        home_drawer_layout.closeDrawer(GravityCompat.START);
        menuActions.get(position).run();
    }

    /** Runs the side menu row with this name. */
    public void openMenuRow(String name) {
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).getSideMenuName().equals(name)) {
                menuActions.get(i).run();
            }
        }
    }

    private void showSection(Fragment fragment, String title) {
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
        sideMenuAdapter.notifyDataSetChanged();
    }

    // members: chat and pushes

    // members: friends

    // members: memories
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

    public void hideDeleIcon() {
        if (home_delete_mem_iv != null) {
            home_delete_mem_iv.setVisibility(View.GONE);
        }
    }

    private void sendToMemories(int code) {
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
        if (home_delete_mem_iv != null && home_delete_mem_iv.getVisibility() == View.VISIBLE) {
            sendToMemories(2);
            hideDeleIcon();
        } else {
            super.onBackPressed();
        }
    }

    // members: first class and credits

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
            View row = convertView != null ? convertView
                    : LayoutInflater.from(HomeMenuActivity.this).inflate(R.layout.row_side_menu, parent, false);
            SideMenuModel model = getItem(position);
            ((ImageView) row.findViewById(R.id.row_side_menu_iv)).setImageResource(model.getSideMenuIconId());
            ((TextView) row.findViewById(R.id.row_side_menu_tv)).setText(model.getSideMenuName());
            TextView badge = (TextView) row.findViewById(R.id.row_side_menu_badge_tv);
            int count = menuCounters.get(position).isEmpty() ? 0 : sm.getIntData(menuCounters.get(position));
            badge.setText(String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
