/*
 * Shows another user's profile: their picture, profession, location, relationship, online state, a
 * hybrid map of pins for their media, and a horizontal row of airline logos. The launching screen,
 * named by the "acti_from" extra, decides where the user id and first display data come from. Four
 * backend requests (profile, like, airlines, online status) all report to one listener,
 * onAsyncHttpResponseGet, which routes each reply by URL to its parser. The map loads
 * asynchronously, so whichever of map or profile reply arrives second draws the pins. While the
 * screen is visible, a Handler loop re-asks the online status every 30 seconds.
 */
package com.elsavan.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elsavan.R;
import com.elsavan.handlers.OthAirLogoAdapter;
import com.elsavan.home.chat.ChatActivity;
import com.elsavan.media.MapPinsListActivity;
import com.elsavan.model.AddHereModel;
import com.elsavan.model.AirlineModel;
import com.elsavan.model.BeenModel;
import com.elsavan.model.FlyersUsersModel;
import com.elsavan.model.FriendsModel;
import com.elsavan.model.LikeduModel;
import com.elsavan.model.MapPinsModel;
import com.elsavan.model.UserBeenModel;
import com.elsavan.model.UserLoveditModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.service.PlayLocation;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.JsonReader;
import com.elsavan.utils.SessionManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP listener, click listener and marker-click listener. Its fields are filled
 * in a fixed order: getIntentData, then initMap, then initUI, then server replies.
 */
public class OtherUserProfileActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener, View.OnClickListener, GoogleMap.OnMarkerClickListener {

    ImageView oth_user_prof_iv;
    ImageView other_profile_like_iv;
    ImageView other_profile_chat_iv;
    ImageView user_status_iv;
    TextView oth_user_locat_tv;
    TextView oth_user_prof_tv;
    TextView oth_user_relation_tv;
    LinearLayout map_zoomplus_ll;
    LinearLayout map_zoomminus_ll;
    LinearLayout other_profile_media_ll;
    /**
     * Raw JSON of the last profile reply. It is kept so onMapReady can replay it if the map wasn't
     * ready when it arrived, and so chatUser can pass it on to the chat screen.
     */
    String otheruserResponse;
    TextView profile_header_tv;

    GoogleMap gmap;
    MapView oth_user_mapview;
    /**
     * Pins parsed from the profile reply. The list index of each pin is stored as its marker's
     * tag, so the click handler can find the pin again.
     */
    ArrayList<MapPinsModel> arrayList;
    ArrayList<AirlineModel> airArraylist;
    SessionManager sm;
    String profilePicture;
    String basePath, mediaCount, userName;
    /**
     * Full picture URL from the profile reply (base path plus file name). It is what a tap on the
     * avatar shows, and it stays null until that reply arrives.
     */
    String profile_path;
    /**
     * Starts empty so that a failed intent read still leaves a non-null id to send in requests.
     */
    String otherUserId = "";
    String nameAge = "";
    /**
     * Like and friend codes start at "0" and are overwritten by each successful profile reply.
     * chatUser branches on friendStatus.
     */
    String userLikeStatus = "0";
    String friendStatus = "0";
    /**
     * Created in initUI. Runs the online-status polling loop on the main thread.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initUI, because it creates sm, sets otherUserId and finds
        // the like and chat views that initUI attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_profile);
        Toolbar toolbar = (Toolbar) findViewById(R.id.other_user_profi_toolbar);
        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getIntentData();
        // A map failure is caught so the rest of the profile can still build. initMap is also
        // where arrayList is created.
        try {
            initMap(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        // The toolbar's up arrow acts like the system back button. Other items go to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Builds the header text, for example ("name", "27") gives "name, 27".
     */
    public String userNameWithAge(String userName, String age) {
        String userNameWithAge = userName + ", " + age;
        return userNameWithAge;
    }




    /**
     * Reads who to show from the intent. The "acti_from" extra picks which model class the
     * "otherUserModel" extra is cast to.
     */
    public void getIntentData() {

        try {
            sm = new SessionManager(OtherUserProfileActivity.this);

            other_profile_like_iv = (ImageView) findViewById(R.id.other_profile_like_iv);
            other_profile_chat_iv = (ImageView) findViewById(R.id.other_profile_chat_iv);
            Intent intent = getIntent();
            // An intent without extras or without "acti_from" throws here. The outer catch then
            // leaves otherUserId as "".
            String acti_from = intent.getExtras().getString("acti_from");
            if (acti_from.equals("FlyersUsersFragment")) {
                otherUserId = intent.getExtras().getString("otherUserId");
                FlyersUsersModel flyersUsersModel = (FlyersUsersModel) intent.getExtras().get("otherUserModel");
                userName = flyersUsersModel.getUserName();
                profilePicture = flyersUsersModel.getProfilePicture();
                mediaCount = flyersUsersModel.getMediaCount();
                basePath = flyersUsersModel.getBasePath();
                AppLog.LOGV("userName-->" + userName);
                AppLog.LOGV("mediaCount-->" + mediaCount);
            } else if (acti_from.equals("LikeduFragment")) {
                otherUserId = intent.getExtras().getString("otherUserId");
                LikeduModel likeduModel = (LikeduModel) intent.getExtras().get("otherUserModel");
                userName = likeduModel.getUserName();
                profilePicture = likeduModel.getProfilePicture();
                mediaCount = likeduModel.getMediaCount();
                basePath = likeduModel.getBasepath();

                AppLog.LOGV("userName-->" + userName);
                AppLog.LOGV("mediaCount-->" + mediaCount);
            } else if (acti_from.equals("BeenthereFragment")) {
                otherUserId = intent.getExtras().getString("otherUserId");
                BeenModel beenModel = (BeenModel) intent.getExtras().get("otherUserModel");
                userName = beenModel.getUserName();
                profilePicture = beenModel.getProfilePicture();
                mediaCount = beenModel.getMediaCount();
                basePath = beenModel.getBasePath();

                AppLog.LOGV("userName-->" + userName);
                AppLog.LOGV("mediaCount-->" + mediaCount);
            } else if (acti_from.equals("UserLoveditFragment")) {
                // In this branch the id comes from the model itself, not from an "otherUserId"
                // extra.
                UserLoveditModel userLoveditModel = (UserLoveditModel) intent.getExtras().get("otherUserModel");
                userName = userLoveditModel.getUserName();
                profilePicture = userLoveditModel.getProfilePicture();
                mediaCount = userLoveditModel.getMediaCount();
                basePath = userLoveditModel.getProfilePicturesBasePath();
                otherUserId = userLoveditModel.getUserId();
                AppLog.LOGV("userName-->" + userName);
                AppLog.LOGV("mediaCount-->" + mediaCount);
                AppLog.LOGV("otherUserId-->" + otherUserId);
            } else if (acti_from.equals("UserBeenThereFragment")) {
                otherUserId = intent.getExtras().getString("otherUserId");
                UserBeenModel userBeenModel = (UserBeenModel) intent.getExtras().get("otherUserModel");
                userName = userBeenModel.getUserName();
                profilePicture = userBeenModel.getProfilePicture();
                mediaCount = userBeenModel.getMediaCount();
                basePath = userBeenModel.getProfilePicturesBasePath();
                AppLog.LOGV("userName-->" + userName);
                AppLog.LOGV("mediaCount-->" + mediaCount);
            } else if (acti_from.equals("FlyersMainFragment")) {
                otherUserId = intent.getExtras().getString("otherUserId");
                AddHereModel addHereModel = (AddHereModel) intent.getExtras().get("otherUserModel");
                userName = addHereModel.getUserName();
                profilePicture = addHereModel.getProfilePicture();
                mediaCount = addHereModel.getMediaCount();
                basePath = addHereModel.getBasePath();
                AppLog.LOGV("userName-->" + userName);
                AppLog.LOGV("mediaCount-->" + mediaCount);
            } else if (acti_from.equals("FriendsFragment")) {
                otherUserId = intent.getExtras().getString("otherUserId");
                // A FriendsModel supplies no media count, so mediaCount stays null here.
                FriendsModel friendsModel = (FriendsModel) intent.getExtras().get("otherUserModel");
                userName = friendsModel.getUserName();
                profilePicture = friendsModel.getProfilePicture();
                basePath = friendsModel.getBasePath();
                AppLog.LOGV("userName-->" + userName);
            }
            else if (acti_from.equals("VideoPlayerActivity")) {
                // Only the id is known on this path. Name, picture and base path stay null until
                // the profile reply fills the header and picture.
                otherUserId = intent.getExtras().getString("otherUserId");
            }
            else if (acti_from.equals("HomeMenuActivity")) {
                otherUserId = sm.getStringData("userId");
                other_profile_chat_iv.setEnabled(false);
                other_profile_like_iv.setEnabled(false);
            }
            // Sends the first online-status request as soon as the id is known.
            getUserOnlineStatus(otherUserId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void initUI() {
        sm = new SessionManager(OtherUserProfileActivity.this);
        airArraylist = new ArrayList<>();
        profile_header_tv = (TextView) findViewById(R.id.profile_header_tv);
        oth_user_prof_iv = (ImageView) findViewById(R.id.oth_user_prof_iv);
        oth_user_locat_tv = (TextView) findViewById(R.id.oth_user_locat_tv);
        oth_user_prof_tv = (TextView) findViewById(R.id.oth_user_prof_tv);
        oth_user_relation_tv = (TextView) findViewById(R.id.oth_user_relation_tv);
        map_zoomplus_ll = (LinearLayout) findViewById(R.id.map_zoomplus_ll);
        map_zoomminus_ll = (LinearLayout) findViewById(R.id.map_zoomminus_ll);
        other_profile_media_ll = (LinearLayout) findViewById(R.id.other_profile_media_ll);


        other_profile_like_iv.setOnClickListener(this);
        other_profile_chat_iv.setOnClickListener(this);
        other_profile_media_ll.setOnClickListener(this);
        map_zoomplus_ll.setOnClickListener(this);
        map_zoomminus_ll.setOnClickListener(this);
        oth_user_prof_iv.setOnClickListener(this);
        AppLog.LOGV("Play_locat_---->" + PlayLocation.playlat);
        AppLog.LOGV("Play_locat_---->" + PlayLocation.playlog);
        // Draws the picture from the intent data for a quick first view. setMarkerData draws it
        // again from the server reply.
        AppMethods.setRoundImageOthProfile(OtherUserProfileActivity.this, basePath + profilePicture, oth_user_prof_iv);

        // With no connection the screen only shows an alert. Neither the logos nor the profile are
        // fetched, so the header and pins stay empty.
        if (AppMethods.isConnectingToInternet(OtherUserProfileActivity.this)) {
            getAirLogosApicall();
            getMarkersApiCall();
        } else {
            AppAlertsDialog.AlertDialogOK(OtherUserProfileActivity.this, getResources().getString(R.string.alert_no_internet));
        }
        user_status_iv = (ImageView) findViewById(R.id.user_status_iv);
        handler = new Handler();
        user_status_iv.setVisibility(View.GONE);
        // On one's own profile the indicator is always shown. For anyone else it starts hidden and
        // is set by the status reply.
        if (sm.getStringData("userId").equals(otherUserId)) {
            user_status_iv.setVisibility(View.VISIBLE);
        } else {
            user_status_iv.setVisibility(View.GONE);
            getUserOnlineStatus(otherUserId);
        }
    }


    /**
     * Sends the like request. The reply goes to setLikeData, which fetches the profile again when
     * the like succeeds.
     */
    public void likeUser() {
        AsyncHttpResponse asyncHttp = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", otherUserId);
        asyncHttp.postAsyncHttp("https://backend.example/api/mobapp/v1/likeUser", params, sm.getStringData("token"));
    }

    /**
     * Chat opens only for friendStatus "1". Codes "0", "2" and "3" show the matching explanation
     * string, and any other code does nothing.
     */
    public void chatUser() {
        if (friendStatus.equals("0")) {
            AppAlertsDialog.AlertDialogOK(OtherUserProfileActivity.this, getResources().getString(R.string.you_both_like_each_other));
        } else if (friendStatus.equals("1")) {
            Intent intent = new Intent(OtherUserProfileActivity.this, ChatActivity.class);
            intent.putExtra("acti_from", "OtherUserProfileActivity");
            intent.putExtra("otherUserId", otherUserId);
            intent.putExtra("otheruserResponse", otheruserResponse);
            startActivity(intent);
        } else if (friendStatus.equals("2")) {
            AppAlertsDialog.AlertDialogOK(OtherUserProfileActivity.this, getResources().getString(R.string.like_each_other_block_by_user));
        } else if (friendStatus.equals("3")) {
            AppAlertsDialog.AlertDialogOK(OtherUserProfileActivity.this, getResources().getString(R.string.like_each_other_block_by_me));
        }
    }

    /**
     * MapView needs its lifecycle forwarded by hand. onCreate and onResume are called here, and
     * onDestroy in this activity's onDestroy.
     */
    public void initMap(Bundle savedInstanceState) {
        arrayList = new ArrayList<MapPinsModel>();
        oth_user_mapview = (MapView) findViewById(R.id.oth_user_mapview);
        oth_user_mapview.onCreate(savedInstanceState);
        oth_user_mapview.onResume();
        oth_user_mapview.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                gmap = googleMap;
                gmap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                // If the profile reply came first, setMarkerData returned before drawing anything,
                // so it is run again here now that gmap exists.
                if (otheruserResponse != null) setMarkerData(otheruserResponse);
            }
        });
    }

    /**
     * Fetches the full profile: location history, user details, like status and friend status. The
     * reply goes to setMarkerData.
     */
    public void getMarkersApiCall() {
        AsyncHttpResponse asyncHttp = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", otherUserId);
        asyncHttp.postAsyncHttp("https://backend.example/api/mobapp/v1/otherUserProfile", params, sm.getStringData("token"));
    }

    /**
     * Parses a profile reply into pins and header fields. It stores the raw reply first so
     * onMapReady can replay it later. Any missing key or bad number throws into the catch. If that
     * happens after some pins were added, the fields already set keep their new values and nothing
     * is drawn.
     */
    public void setMarkerData(String response) {
        otheruserResponse = response;
        try {
            // Cleared on every call so a replay or a refetch after a like doesn't duplicate pins.
            arrayList.clear();
            JSONObject mainObj = new JSONObject(response);
            String status = mainObj.getString("status");
            String message = mainObj.getString("message");
            // A status other than "1" leaves everything unchanged apart from the stored reply and
            // the emptied pin list.
            if (status.equals("1")) {
                JSONArray locationsHistory = mainObj.getJSONArray("locationsHistory");
                for (int i = 0; i < locationsHistory.length(); i++) {
                    JSONObject subobj = locationsHistory.getJSONObject(i);
                    String mediaId = subobj.getString("mediaId");
                    String location = subobj.getString("location");
                    String latitude = subobj.getString("latitude");
                    String longitude = subobj.getString("longitude");
                    String timeStatus = subobj.getString("timeStatus");
                    MapPinsModel mapPinsModel = new MapPinsModel();
                    mapPinsModel.setMediaId(mediaId);
                    mapPinsModel.setLocation(location);
                    mapPinsModel.setLatitude(latitude);
                    mapPinsModel.setLongitude(longitude);
                    mapPinsModel.setTimeStatus(timeStatus);
                    arrayList.add(mapPinsModel);
                }
                JSONObject userDetails = mainObj.getJSONObject("userDetails");
                String userId = userDetails.getString("userId");
                String email = userDetails.getString("email");
                String password = userDetails.getString("password");
                String userName = userDetails.getString("userName");
                String gender = userDetails.getString("gender");
                String dateOfBirth = userDetails.getString("dateOfBirth");
                String profession = userDetails.getString("profession");
                String location = userDetails.getString("location");
                String latitude = userDetails.getString("latitude");
                String longitude = userDetails.getString("longitude");
                String profilePicture = userDetails.getString("profilePicture");
                String deviceId = userDetails.getString("deviceId");
                String deviceType = userDetails.getString("deviceType");
                String token = userDetails.getString("token");
                String profilePicturesBasePath = userDetails.getString("profilePicturesBasePath");
                String userAge = userDetails.getString("userAge");
                String userCredits = userDetails.getString("userCredits");
                int relationshipStatus = userDetails.getInt("relationshipStatus");


                // These codes come from the top level of the reply, not from userDetails.
                userLikeStatus = mainObj.getString("userLikeStatus");
                friendStatus = mainObj.getString("friendStatus");
                // Local variables here hide the fields of the same name. Only profile_path and
                // userName are written back to the activity.
                profile_path = profilePicturesBasePath + profilePicture;
                AppMethods.setRoundImageOthProfile(OtherUserProfileActivity.this, profilePicturesBasePath + profilePicture, oth_user_prof_iv);
                this.userName = userName;
                oth_user_prof_tv.setText(profession);
                oth_user_locat_tv.setText(location);
                oth_user_relation_tv.setText(AppMethods.getRelationType(OtherUserProfileActivity.this, relationshipStatus));
                nameAge = userNameWithAge(userName, userAge);
                profile_header_tv.setText(userNameWithAge(userName, userAge));
                Double lati = Double.parseDouble(latitude);
                Double longi = Double.parseDouble(longitude);
                // Returning here is the intended case when the map is still loading: the header is
                // already filled, and the pins are drawn on replay.
                if (gmap == null) return; // onMapReady shows this reply on the map
                // Zoom level 0 is the widest map view, so the whole world shows, centered on the
                // user's stored position.
                gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lati, longi), 0));
                addMarker();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces every marker on the map with one marker per pin. Each marker is tagged with its
     * index in arrayList.
     */
    public void addMarker() {
        gmap.clear();
        for (int i = 0; i < arrayList.size(); i++) {
            LatLng local_location = new LatLng(Double.parseDouble(arrayList.get(i).getLatitude()), Double.parseDouble(arrayList.get(i).getLongitude()));
            MarkerOptions markerOptions = new MarkerOptions();

            // timeStatus picks the pin colour: "1" red, "2" yellow, "3" blue.
            if (arrayList.get(i).getTimeStatus().equals("1")) {
                markerOptions.position(local_location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.redpin));
            }
            if (arrayList.get(i).getTimeStatus().equals("2")) {
                markerOptions.position(local_location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.yellowpin));
            }
            if (arrayList.get(i).getTimeStatus().equals("3")) {
                markerOptions.position(local_location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bluepin));
            }
            Marker locationmarker = gmap.addMarker(markerOptions);
            locationmarker.setTag(i);
        }
        // Installs the click listener again on each redraw, replacing the previous one. The tag,
        // an Integer index, is turned back into a pin position.
        gmap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                gotoMediaList(Integer.parseInt(marker.getTag().toString()));
                // Returning false also lets the map run its default marker behaviour after the
                // media list is opened.
                return false;
            }
        });
    }

    /**
     * Opens the media list for one pin, passing its media id, place name and coordinates along
     * with the user's id and header text.
     */
    public void gotoMediaList(int pos) {
        Intent intent = new Intent(OtherUserProfileActivity.this, MapPinsListActivity.class);
        intent.putExtra("acti_from", "OtherUserProfileActivity");
        intent.putExtra("type", "map_pins");
        intent.putExtra("media_id", arrayList.get(pos).getMediaId());
        intent.putExtra("location", arrayList.get(pos).getLocation());
        intent.putExtra("otherUserId", otherUserId);
        intent.putExtra("nameAge", nameAge);
        intent.putExtra("lat", arrayList.get(pos).getLatitude());
        intent.putExtra("lng", arrayList.get(pos).getLongitude());
        startActivity(intent);
    }

    /**
     * Opens the media list in airline mode. Only the airline's id and name are passed, not the
     * user id.
     */
    public void gotoLogoMediaList(String airlineId, String logo_name) {
        Intent intent = new Intent(OtherUserProfileActivity.this, MapPinsListActivity.class);
        intent.putExtra("acti_from", "MapPinsFragment");
        intent.putExtra("type", "air_logo");
        intent.putExtra("location", logo_name);
        intent.putExtra("airlineId", airlineId);
        startActivity(intent);
    }


    /**
     * Shows the server's message whether or not the like worked. On success it fetches the profile
     * again so userLikeStatus and friendStatus reflect the new like.
     */
    public void setLikeData(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            String status = mainObj.getString("status");
            String message = mainObj.getString("message");
            if (status.equals("1")) {
                getMarkersApiCall();
            }
            AppAlertsDialog.AlertDialogOK(OtherUserProfileActivity.this, message);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Every request here uses the same listener. Replies are told apart only by which endpoint
        // their URL contains, and unmatched URLs are ignored.
        if (URL.contains("https://backend.example/api/mobapp/v1/otherUserProfile")) {
            setMarkerData(response);
        } else if (URL.contains("https://backend.example/api/mobapp/v1/likeUser")) {
            setLikeData(response);
        } else if (URL.contains("https://backend.example/api/mobapp/v1/airlines")) {
            setAirlogo(response);
        } else if (URL.contains("https://backend.example/api/mobapp/v1/getUsersOnlineStatus")) {
            setOnlineStatus(response);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //map_zoomplus_ll
            case R.id.map_zoomplus_ll:
                // Zoom buttons do nothing until the map is ready.
                if (gmap != null) gmap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            //map_zoomminus_ll
            case R.id.map_zoomminus_ll:
                if (gmap != null) gmap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            //other_profile_like_iv
            case R.id.other_profile_like_iv:
                likeUser();
                break;
            //other_profile_chat_iv
            case R.id.other_profile_chat_iv:
                chatUser();
                break;
            //other_profile_media_ll
            case R.id.other_profile_media_ll:
                gotoOtherUserMedia();
                break;
            case R.id.oth_user_prof_iv:
                // Before the profile reply arrives, profile_path is still null.
                showPicDialog(profile_path);
                break;
        }
    }

    /**
     * Opens the full media list for this user: media id "0" and an empty location, with no single
     * pin chosen.
     */
    public void gotoOtherUserMedia() {
        Intent intent = new Intent(OtherUserProfileActivity.this, MapPinsListActivity.class);
        intent.putExtra("acti_from", "OtherUserProfileActivity");
        intent.putExtra("type", "map_pins");
        intent.putExtra("media_id", "0");
        intent.putExtra("location", "");
        intent.putExtra("otherUserId", otherUserId);
        intent.putExtra("nameAge", nameAge);
        startActivity(intent);

    }

    /**
     * Airline logos come from a GET request with no parameters, only the session token.
     */
    public void getAirLogosApicall() {
        AsyncHttpResponse asyncHttp = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        asyncHttp.getAsyncHttp("https://backend.example/api/mobapp/v1/airlines", params, sm.getStringData("token"));
    }

    /**
     * Adds each airline from the reply, all sharing the reply's top-level basePath. A second
     * successful reply would add to the existing list instead of replacing it.
     */
    public void setAirlogo(String response) {
        try {
            JSONObject mainObj = new JSONObject(response);
            String status = mainObj.getString("status");
            String message = mainObj.getString("message");
            if (status.equals("1")) {
                String basePath = mainObj.getString("basePath");
                JSONArray airlines = mainObj.getJSONArray("airlines");
                for (int i = 0; i < airlines.length(); i++) {
                    JSONObject object = airlines.getJSONObject(i);
                    String airlineImage = object.getString("airlineImage");
                    String airlineName = object.getString("airlineName");
                    String airlineId = object.getString("airlineId");
                    AirlineModel airlineModel = new AirlineModel();
                    airlineModel.setAirlineId(airlineId);
                    airlineModel.setAirlineImage(airlineImage);
                    airlineModel.setAirlineName(airlineName);
                    airlineModel.setBasePath(basePath);
                    airArraylist.add(airlineModel);
                }
                setAirLogoRv();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new horizontal adapter over airArraylist each time logos are parsed.
     */
    public void setAirLogoRv() {
        RecyclerView oth_air_rv = (RecyclerView) findViewById(R.id.oth_air_rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        OthAirLogoAdapter airLogoAdapter = new OthAirLogoAdapter(this, airArraylist);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        oth_air_rv.setLayoutManager(layoutManager);
        oth_air_rv.setAdapter(airLogoAdapter);
        airLogoAdapter.notifyDataSetChanged();
    }

    public void showPicDialog(String alert_image_path) {
        AppMethods.alertShowProfilepic(OtherUserProfileActivity.this, alert_image_path);
    }


    /**
     * Polling step: on one's own profile it only shows the indicator. Otherwise it requests the
     * status again, then schedules itself 30000 ms (30 s) later.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {

            // If current user then adjust online status icon
            if(sm.getStringData("userId").equals(otherUserId)){
                user_status_iv.setVisibility(View.VISIBLE);
            }else {
                getUserOnlineStatus(otherUserId);
            }
            handler.postDelayed(this, 30000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Removing before posting keeps only one polling loop running, even after repeated
        // resumes.
        handler.removeCallbacks(runnableCode);
        handler.post(runnableCode);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Stops polling while the screen isn't visible. onResume restarts it.
        handler.removeCallbacks(runnableCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnableCode);
        // Forwards destruction to the MapView, matching the onCreate and onResume calls made in
        // initMap.
        oth_user_mapview.onDestroy();
    }

    /**
     * Sends the single id as the "userIds" parameter. The reply goes to setOnlineStatus.
     */
    public void getUserOnlineStatus(String userIds) {
        AsyncHttpResponse asyncHttp = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userIds", userIds);
        asyncHttp.postAsyncHttp("https://backend.example/api/mobapp/v1/getUsersOnlineStatus", params, sm.getStringData("token"));
    }


    /**
     * A status of "1" shows the online indicator, and any other value hides it.
     */
    public void setOnlineStatus(String response) {
        String onlineStatus = JsonReader.getOnlineStatus(response);
        if (onlineStatus.equals("1")) {
            user_status_iv.setVisibility(View.VISIBLE);
        } else
            user_status_iv.setVisibility(View.GONE);
    }
}
