/*
 * Shows a paged list or grid of the media posted at one map pin, or for one airline, and lets the
 * user open a post, the pin's place on a map, or settings. onCreate reads the launching intent's
 * extras into fields, then initUI builds the RecyclerView and, when online, sends the first
 * request. Each reply reaches onAsyncHttpResponseGet, which routes the JSON by URL to a parser
 * that appends models to arrayList and refreshes the adapter. Scrolling to the end moves the
 * min/max window on by 10 and requests the next page while pro_count, the server's total, exceeds
 * min. A Handler polls the other user's online status from onResume until onStop.
 */
package com.elsavan.media;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.handlers.MapPinsListAdapter;
import com.elsavan.home.settings.SettingsActivity;
import com.elsavan.model.MapPinsListModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.JsonReader;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the async listener so every POST made here is answered in onAsyncHttpResponseGet on
 * this activity.
 */
public class MapPinsListActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener {

    RecyclerView map_pins_rv;
    TextView map_pins_list_place_tv;
    SessionManager sm;
    /**
     * media_id and location come from the intent; location is both the header text and the place
     * name passed to the map.
     */
    String media_id = "", location = "";
    /**
     * First fully visible position, saved before a layout switch so the new layout scrolls back to
     * the same item.
     */
    int rv_cur_pos;
    ArrayList<MapPinsListModel> arrayList;
    MapPinsListAdapter adapter;
    /**
     * True while one column is shown; isgrid exposes it.
     */
    boolean gridsingle;
    /**
     * Replaced on every layout switch; the scroll listener reads this field on each event, so it
     * always measures the current layout.
     */
    GridLayoutManager manager;
    RadioGroup map_pin_rg;
    String airlineId = "", userid = "";
    /**
     * min and max bound the requested page and move in steps of 10: the first page asks for 0 to
     * 10, the next for 10 to 20.
     */
    int min = 0;
    int max = 10;
    /**
     * Total reported by the last response; it decides whether another page is fetched.
     */
    int pro_count = 0;
    /**
     * acti_from and type select which extras getIntentData reads and which endpoint initUI calls.
     */
    String acti_from;
    String type = "";
    String nameAge = "";
    String media_lat, media_lng;
    String media_location;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Set true by any scroll movement and false once a page request is triggered, so one settle at
     * the end of the list fires one request.
     */
    private boolean loading = true;
    LinearLayout user_status_ll;
    TextView user_status_tv;
    ImageView user_status_iv;
    Handler handler;
    /**
     * otherUserId comes from the posts in the last response and drives the online check;
     * mediaUserid comes from the intent and is sent as a filter in getMediaApiCall.
     */
    String otherUserId="",mediaUserid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_pins_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.map_pins_list_toolbar);
        AppMethods.setToolbarGlobal(toolbar, MapPinsListActivity.this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sm = new SessionManager(MapPinsListActivity.this);
        // getIntentData must run before initUI: it binds user_status_ll, which initUI gives a
        // click listener, and fills type and location, which initUI reads.
        getIntentData();
        initUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The listener returns false, so after opening settings the click still goes on to
        // onOptionsItemSelected.
        MenuItem item = menu.findItem(R.id.action_settings);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                gotoSettings();
                return false;
            }
        });
        return true;
    }

    public void gotoSettings() {
        Intent i = new Intent(MapPinsListActivity.this, SettingsActivity.class);
        startActivity(i);
    }

    /**
     * Reports whether the list is in one-column mode.
     */
    public boolean isgrid() {
        return gridsingle;
    }

    /**
     * Opens the map screen at the given coordinates, labelling the caller as VideoPlayerActivity
     * in the acti_from extra.
     */
    public void gotoMapLocation(String lat, String lng, String place_name) {
        Intent i = new Intent(MapPinsListActivity.this, LocationMapActivity.class);
        i.putExtra("acti_from", "VideoPlayerActivity");
        i.putExtra("lat", lat);
        i.putExtra("lng", lng);
        i.putExtra("place_name", place_name);
        startActivity(i);
    }

    public void initUI() {

        arrayList = new ArrayList<MapPinsListModel>();
        map_pins_list_place_tv = (TextView) findViewById(R.id.map_pins_list_place_tv);
        map_pins_rv = (RecyclerView) findViewById(R.id.map_pins_rv);
        // Starts with one column, matching gridsingle = true set below.
        manager = new GridLayoutManager(this, 1);
        adapter = new MapPinsListAdapter(this, arrayList, 1);
        map_pins_rv.setLayoutManager(manager);
        map_pins_rv.setAdapter(adapter);


        map_pins_list_place_tv.setText(location);

        map_pins_list_place_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a place (its name and lat/lng; an airline's list has none) there is
                // nothing to show on a map, so the tap is ignored.
                if (!location.equals("") && media_lat != null && media_lng != null) {
                    gotoMapLocation(media_lat, media_lng, location);
                }
            }
        });
        gridsingle = true;

        // Tapping the user strip shows a toast and, when this screen was opened from a profile,
        // finishes so the user returns to that profile; from other callers only the toast appears.
        user_status_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppAlertsDialog.showTempToast(MapPinsListActivity.this, "Goto Other User profile");
                if(acti_from.equals("OtherUserProfileActivity")) {
                    finish();
                }
            }
        });


        map_pin_rg = (RadioGroup) findViewById(R.id.map_pin_rg);
        map_pin_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // The checked button's hint, not its id, names the layout: "list" gives one column
                // and any other hint two. The null and -1 guard covers a cleared group.
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                if (rb != null && checkedId > -1) {
                    String type = rb.getHint().toString();
                    // Read from the old manager before it is replaced, so an item at position 7 at
                    // the top of the list is still at the top of the grid.
                    rv_cur_pos = manager.findFirstCompletelyVisibleItemPosition();


                    if ("list".equals(type)) {
                        gridsingle = true;
                        manager = new GridLayoutManager(MapPinsListActivity.this, 1);
                        map_pins_rv.setLayoutManager(manager);
                        map_pins_rv.scrollToPosition(rv_cur_pos);
                        // Rebinds every row after the layout change.
                        adapter.notifyDataSetChanged();
                    } else {
                        gridsingle = false;
                        manager = new GridLayoutManager(MapPinsListActivity.this, 2);
                        map_pins_rv.setLayoutManager(manager);
                        map_pins_rv.scrollToPosition(rv_cur_pos);
                        adapter.notifyDataSetChanged();

                    }


                }
            }
        });


        // Without a connection no request is made and only an alert is shown, so the list stays
        // empty. type "map_pins" picks the user-posts request, and any other type picks the
        // airline request.
        if (AppMethods.isConnectingToInternet(MapPinsListActivity.this)) {
            if (type.equals("map_pins")) {
                getMediaApiCall();
            } else {
                getLogoMediaApiCall();
            }
        } else {
            AppAlertsDialog.AlertDialogOK(MapPinsListActivity.this, getResources().getString(R.string.alert_no_internet));
        }


        map_pins_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);


                // visible + first visible >= total means the last item is on screen: with 10
                // items, 4 visible from position 6 gives 6 + 4 = 10.
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                if (loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;


                        // Another page is requested only while the server's total exceeds min.
                        // With pro_count 25, requests go out with min 10, 20 and 30, after which
                        // 25 > 30 fails and paging stops.
                        if (pro_count > min) {
                            min = min + 10;
                            max = min + 10;
                            if (type.equals("map_pins")) {

                                getMediaApiCall();

                            } else {

                                getLogoMediaApiCall();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Re-arms paging after any movement, so a later settle at the end can request
                // again.
                loading = true;


            }
        });


       user_status_iv=(ImageView) findViewById(R.id.user_status_iv);
        handler = new Handler();
        // The online indicator stays hidden until a response or status poll shows it.
        user_status_iv.setVisibility(View.GONE);
    }

    /**
     * Formats the session user's name and age, as the two-argument form does for any pair: "name"
     * and "30" give "name, 30".
     */
    public String userNameWithAge(){
        return  sm.getStringData("userName")+", "+sm.getStringData("userAge");
    }
    public String userNameWithAge(String name,String age){
        return  name+", "+age;
    }

    /**
     * Passes the model at pos itself as the extra and forwards this screen's caller as type;
     * nameAge is filled only when opened from a profile.
     */
    public void gotoVideoPlayer(int pos) {
        Intent i = new Intent(MapPinsListActivity.this,VideoPlayerActivity.class);
        i.putExtra("acti_from", "MapPinsListActivity");
        i.putExtra("type", acti_from);
        i.putExtra("video_player_uri", arrayList.get(pos));
        i.putExtra("nameAge",nameAge);
        startActivity(i);
    }

    /**
     * Each branch reads only its own extras, and unmatched callers leave the fields at their
     * defaults. A missing bundle or acti_from throws; the exception is printed and fields not yet
     * read keep their defaults.
     */
    public void getIntentData() {
        user_status_ll=(LinearLayout) findViewById(R.id.user_status_ll);
        user_status_tv=(TextView) findViewById(R.id.user_status_tv);
        try {
            Intent i = getIntent();
            acti_from = i.getExtras().getString("acti_from");
            type = i.getExtras().getString("type");
            // The map-pin branch uses the session's own id as userid and the pin owner's id (extra
            // otherUserId) as mediaUserid.
            if (acti_from.equals("MapPinsFragment") && (type.equals("map_pins"))) {
                media_id = i.getExtras().getString("media_id");
                location = i.getExtras().getString("location");
                media_lat = i.getExtras().getString("lat");
                media_lng = i.getExtras().getString("lng");
                mediaUserid=i.getExtras().getString("otherUserId");
                userid=sm.getStringData("userId");
            } else if (acti_from.equals("MapPinsFragment") && (type.equals("air_logo"))) {
                airlineId = i.getExtras().getString("airlineId");
                location = i.getExtras().getString("location");
                media_lat = i.getExtras().getString("lat");
                media_lng = i.getExtras().getString("lng");
                user_status_ll.setVisibility(View.GONE);
            }else if(acti_from.equals("OtherUserProfileActivity")){
                location = i.getExtras().getString("location");
                media_id = i.getExtras().getString("media_id");
                userid = i.getExtras().getString("otherUserId");
                nameAge=i.getExtras().getString("nameAge");
                user_status_tv.setText(nameAge);
                media_lat = i.getExtras().getString("lat");
                media_lng = i.getExtras().getString("lng");
                mediaUserid=i.getExtras().getString("otherUserId");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one page of user posts. Only status "1" adds items; "0" alerts only when nothing is
     * loaded yet, so an empty later page stays silent. A missing key or malformed JSON is caught
     * and printed.
     */
    public void setMediaData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            String message = object.getString("message");
            if (status.equals("1")) {
                JSONArray userPostsInMediaLocation = object.getJSONArray("userPostsInMediaLocation");
                // The base path is prefixed to media and thumbnail to form full addresses, while
                // the raw media value is kept as the file name.
                String userMediaBasePath = object.getString("userMediaBasePath");
                pro_count = object.getInt("userMediaCount");
                for (int i = 0; i < userPostsInMediaLocation.length(); i++) {
                    JSONObject data = userPostsInMediaLocation.getJSONObject(i);
                    String userId = data.getString("userId");
                    // Overwritten on each item, so after the loop otherUserId and the strip text
                    // hold the last post's user.
                    otherUserId = data.getString("userId");
                    String mediaId = data.getString("mediaId");
                    String mediaType = data.getString("mediaType");
                    String media = data.getString("media");
                    String mediaThumb = data.getString("mediaThumb");
                    String airlineIds = data.getString("airlineIds");
                    String location = data.getString("location");
                    String city = data.getString("city");
                    String state = data.getString("state");
                    String country = data.getString("country");
                    String locationStatus = data.getString("locationStatus");
                    String latitude = data.getString("latitude");
                    String longitude = data.getString("longitude");
                    String lovedItCount = data.getString("lovedItCount");
                    String beenThereCount = data.getString("beenThereCount");
                    String userName = data.getString("userName");
                    String userAge = data.getString("userAge");

                    MapPinsListModel mapsData = new MapPinsListModel();
                    mapsData.setMediaId(mediaId);
                    mapsData.setMediaType(mediaType);
                    mapsData.setMedia(userMediaBasePath + media);
                    mapsData.setMediaThumb(userMediaBasePath + mediaThumb);
                    mapsData.setAirlineIds(airlineIds);
                    mapsData.setLocation(location);
                    mapsData.setLatitude(latitude);
                    mapsData.setLongitude(longitude);
                    mapsData.setLovedItCount(lovedItCount);
                    mapsData.setBeenThereCount(beenThereCount);
                    mapsData.setFile_name(media);
                    mapsData.setUserId(userId);
                    mapsData.setUserName(userName);
                    mapsData.setUserAge(userAge);
                    mapsData.setCity(city);
                    mapsData.setState(state);
                    mapsData.setCountry(country);
                    mapsData.setLocationStatus(locationStatus);
                    arrayList.add(mapsData);
                    user_status_tv.setText(userNameWithAge(userName,userAge));
                }
                // If that user is the one logged in, the indicator is shown without a query;
                // otherwise it is hidden until the status reply arrives.
                if(sm.getStringData("userId").equals(otherUserId)){
                    user_status_iv.setVisibility(View.VISIBLE);
                }else{
                    user_status_iv.setVisibility(View.GONE);
                    getUserOnlineStatus(otherUserId);
                }

                adapter.notifyDataSetChanged();


            } else if (status.equals("0")) {

                if (arrayList.size() == 0) {
                    AppAlertsDialog.AlertDialogOK(MapPinsListActivity.this, message);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as setMediaData for the airline list, but it sets no airline ids, leaves the user
     * strip and online status alone, and shows nothing on status "0".
     */
    public void setAirlineMediaData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String status = object.getString("status");
            // The value is discarded, but getString still throws when the key is absent, which
            // ends the parse in the catch block.
            object.getString("message");
            if (status.equals("1")) {
                JSONArray airLineMedia = object.getJSONArray("airLineMedia");
                String userMediaBasePath = object.getString("userMediaBasePath");
                pro_count = object.getInt("airLineMediaCount");
                for (int i = 0; i < airLineMedia.length(); i++) {
                    JSONObject data = airLineMedia.getJSONObject(i);
                    String mediaId = data.getString("mediaId");
                    String media = data.getString("media");
                    String mediaThumb = data.getString("mediaThumb");
                    String mediaType = data.getString("mediaType");
                    String location = data.getString("location");
                    String city = data.getString("city");
                    String state = data.getString("state");
                    String country = data.getString("country");
                    String locationStatus = data.getString("locationStatus");
                    String latitude = data.getString("latitude");
                    String longitude = data.getString("longitude");
                    String userName = data.getString("userName");
                    String userId = data.getString("userId");
                    String userAge = data.getString("userAge");
                    // These two reads are discarded as well; a missing key aborts the page the
                    // same way.
                    data.getString("lovedItStatus");
                    data.getString("beenThereStatus");
                    String lovedItCount = data.getString("lovedItCount");
                    String beenThereCount = data.getString("beenThereCount");
                    MapPinsListModel mapsData = new MapPinsListModel();
                    mapsData.setMediaId(mediaId);
                    mapsData.setMediaType(mediaType);
                    mapsData.setMedia(userMediaBasePath + media);
                    mapsData.setMediaThumb(userMediaBasePath + mediaThumb);
                    mapsData.setLocation(location);
                    mapsData.setLatitude(latitude);
                    mapsData.setLongitude(longitude);
                    mapsData.setLovedItCount(lovedItCount);
                    mapsData.setBeenThereCount(beenThereCount);
                    mapsData.setFile_name(media);
                    mapsData.setUserId(userId);
                    mapsData.setUserName(userName);
                    mapsData.setUserAge(userAge);
                    mapsData.setCity(city);
                    mapsData.setState(state);
                    mapsData.setCountry(country);
                    mapsData.setLocationStatus(locationStatus);
                    arrayList.add(mapsData);
                }
                adapter.notifyDataSetChanged();

            } else if (status.equals("0")) {


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the session's user id and token, the pin's media id and owner id, and the current
     * window; the reply comes back through onAsyncHttpResponseGet.
     */
    public void getMediaApiCall() {
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(MapPinsListActivity.this, 0);
        RequestParams param = new RequestParams();
        param.put("userId", sm.getStringData("userId"));
        param.put("mediaId", media_id);
        param.put("otherUserId",mediaUserid);
        param.put("min", min);
        param.put("max", max);
        param.put("max", max);
        httpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/userPostsInMediaLocation", param, sm.getStringData("token"));
    }

    /**
     * Asks for all media types for the airline within the current window.
     */
    public void getLogoMediaApiCall() {
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(MapPinsListActivity.this, 0);
        RequestParams param = new RequestParams();
        param.put("userId", sm.getStringData("userId"));
        param.put("airlineId", airlineId);
        param.put("mediaType", AppConstants.constaValues.media_all);
        param.put("min", min);
        param.put("max", max);
        httpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/airlineMedia", param, sm.getStringData("token"));
    }

    /**
     * The toolbar's up arrow acts as back; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isOptionItemSelected = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                isOptionItemSelected = true;
                break;
            default:
                isOptionItemSelected = super.onOptionsItemSelected(item);
                break;
        }
        return isOptionItemSelected;
    }


    @Override
    public void onAsyncHttpResponseGet(String json, String URL) throws JSONException {

        if (URL.contains("https://api.example/api/mobapp/v1/userPostsInMediaLocation")) {
            setMediaData(json);
        }else if (URL.contains("https://api.example/api/mobapp/v1/airlineMedia")) {
            setAirlineMediaData(json);
        }
        else if(URL.contains("https://api.example/api/mobapp/v1/getUsersOnlineStatus")){
           setOnlineStatus(json);
        }
    }



    /**
     * Sends one id under userIds; the reply is handled in setOnlineStatus.
     */
    public void getUserOnlineStatus(String otherUserIds){
        AsyncHttpResponse httpResponse = new AsyncHttpResponse(MapPinsListActivity.this, 0);
        RequestParams param = new RequestParams();
        param.put("userIds",otherUserIds);
        httpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/getUsersOnlineStatus", param, sm.getStringData("token"));
    }

    // Polls the other user's online status every 30 seconds.
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // The logged-in account is not queried, since its indicator is already shown, but the
            // loop still reschedules.
            if(!sm.getStringData("userId").equals(otherUserId)){
                getUserOnlineStatus(otherUserId);
            }

            // Posting itself again keeps the loop going until removeCallbacks in onStop or
            // onDestroy.
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a poll at once on each resume; onStop removes it again.
        handler.post(runnableCode);
    }

    /**
     * An online value of "1" shows the indicator and anything else hides it.
     */
    public void setOnlineStatus(String json){
        String data=JsonReader.getOnlineStatus(json);
        if(data.equals("1")){
            user_status_iv.setVisibility(View.VISIBLE);
        }else{
            user_status_iv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while the screen is not visible.
        handler.removeCallbacks(runnableCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending poll once the activity is destroyed.
        handler.removeCallbacks(runnableCode);
    }
}
