/*
 * Hosts the all-photos or all-videos fragment and owns the toolbar delete icon that drives their
 * delete mode. The launching intent's acti_from picks the fragment, and its time extra is passed
 * on as arguments. AllVideosFragment registers itself as the single DataReceivedListener. A click
 * on the delete icon sends it code 1, and a back press while the icon shows sends code 2 instead
 * of leaving; the fragment calls showDeleteIcon and hidedelIcon to switch the icon.
 */
package com.elsavan.home.memories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.elsavan.R;
import com.elsavan.utils.AppMethods;

public class MyMemoriesActivity extends AppCompatActivity {
    /**
     * Set in onCreateOptionsMenu; the icon methods and onBackPressed rely on the menu having been
     * created first.
     */
    MenuItem action_delete_mem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_memories);

        Toolbar toolbar = (Toolbar) findViewById(R.id.photo_memory_toolbar);
        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntentData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_memory, menu);

        action_delete_mem = menu.findItem(R.id.action_delete_mem);
        // Hidden until a fragment enters delete mode.
        action_delete_mem.setVisible(false);

        action_delete_mem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {


                if (listener != null) {

                    listener.onReceived(1);

                }
                // Returning false lets the normal menu handling run after the listener.
                return false;
            }
        });

        return true;
    }


    /**
     * acti_from selects the fragment, and any other value adds none; missing extras throw and are
     * caught.
     */
    public void getIntentData() {

        try {
            Intent intent = getIntent();

            String acti_from = intent.getExtras().getString("acti_from");

            if (acti_from.equals("PhotoMemoryFragment")) {
                String time = intent.getExtras().getString("time");
                sendDataToFrag(time);
            } else if (acti_from.equals("VideoMemoryFragment")) {
                String time = intent.getExtras().getString("time");
                sendVideoMemFrag(time);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Goes through onBackPressed so the up arrow also leaves delete mode first.
                onBackPressed();
                return true;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }


    public void sendDataToFrag(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("acti_from", "PhotoMemoryFragment");
        bundle.putString("time", value);
        AllPhotosFragment allPhotosFragment = new AllPhotosFragment();
        fragmentTransApp(allPhotosFragment, "AllPhotosFragment", bundle);
    }

    public void sendVideoMemFrag(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("acti_from", "VideoMemoryFragment");
        bundle.putString("time", value);
        AllVideosFragment allVideosFragment = new AllVideosFragment();
        fragmentTransApp(allVideosFragment, "AllVideosFragment", bundle);
    }


    /**
     * Replaces whatever is in the container and tags the new fragment with fragname; commit runs
     * the transaction asynchronously.
     */
    public void fragmentTransApp(Fragment fragment, String fragname, Bundle bundle) {


        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.photo_memory_fl, fragment, fragname);
        ft.commit();
    }


    public void showDeleteIcon() {

        action_delete_mem.setVisible(true);
    }

    public void hidedelIcon() {
        action_delete_mem.setVisible(false);
    }

    public void removeAllOptions() {


        if (listener != null) {

            listener.onReceived(2);

        }

    }


    @Override
    public void onBackPressed() {
        // The icon's visibility marks delete mode: while it shows, back clears the selection
        // instead of closing the screen.
        if (action_delete_mem.isVisible()) {
            removeAllOptions();
            hidedelIcon();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * callback for delete mode actions (toolbar delete click, back press)
     */
    public interface DataReceivedListener {
        public void onReceived(int code);
    }

    /**
     * A single slot: each setDataReceivedListener call replaces the previous listener, and codes
     * are sent only when one is set.
     */
    MyMemoriesActivity.DataReceivedListener listener;

    public void setDataReceivedListener(MyMemoriesActivity.DataReceivedListener listener) {
        this.listener = listener;
    }
}
