/*
 * Shows one photo or video pin full screen and lets the user react to it, report it, change its
 * location visibility, delete, save or share it. A video plays in a VideoView; an image loads into
 * a zoomable view. getIntentData runs from onCreateOptionsMenu, after the menu fields it uses are
 * set. It picks a model type by the acti_from extra and fills the shared fields (mediaId, counts,
 * URLs, file name, location) that later actions read. Server replies all arrive in
 * onAsyncHttpResponseGet, which routes them by request URL, and a Handler-posted runnable polls
 * the owner's online status between onResume and onStop or onDestroy.
 */
package com.elsavan.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.elsavan.R;
import com.elsavan.alerts.AlertsConfirm;
import com.elsavan.alerts.AlertsDialogOk;
import com.elsavan.file.FileService;
import com.elsavan.file.FileUtils;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.home.settings.SettingsActivity;
import com.elsavan.model.FlyersMediaModel;
import com.elsavan.model.MapPinsListModel;
import com.elsavan.model.PhotoMemoryModel;
import com.elsavan.model.UserBeenModel;
import com.elsavan.model.UserLoveditModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.travel.TravelActivity;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.JsonReader;
import com.elsavan.utils.PermessionUtil;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own HTTP requests, for the views registered in initUI and for the
 * OK and confirm dialogs it opens. Each of those callbacks therefore lands back in this activity
 * and must dispatch on a URL, view id or numeric type to tell requests apart.
 */
public class VideoPlayerActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener, View.OnClickListener, AlertsDialogOk.AlertsDialogOkListener, AlertsConfirm.AppAlertsDialogConfimListener {

    /**
     * Created in initUI and fed from onActivityResult, so the result of the Facebook share dialog
     * reaches the callback registered on shareDialog.
     */
    CallbackManager callbackManager;
    ShareDialog shareDialog;
    /**
     * Holds the media source for playback and image loading. Its value changes over time:
     * loadImage stores the rewritten URL back into it, and shareVideo, saveImage, fbVideoShare and
     * instaShare overwrite it with the local file path once the file exists in the video folder.
     */
    String video_player_uri;


    SessionManager sm;
    VideoView video_player_vv;
    Toolbar toolbar;

    TextView video_player_beenthere_tv, video_player_lovedit_tv,user_status_tv;

    LinearLayout video_player_menu_ll, video_player_option_ll, video_player_save_ll, video_player_del_ll, video_player_map_ll, video_player_copy_ll;

    /**
     * These stay null until onCreateOptionsMenu runs, and showHideReport, updateLocIcon and
     * getIntentData dereference them. Those methods must therefore only run after the menu has
     * been created.
     */
    MenuItem menu_share, menu_hide_loc, update_loc, menu_report_image;
    /**
     * Set to true when the location status is "1" (full location text shown) and to false for any
     * other non-null status (city and country shown).
     */
    boolean menu_hide_loc_status;

    /**
     * The counts are kept as the strings the model delivers. showHideBeenThere compares them with
     * "0", and setLikeData and setBeenData parse them with Integer.parseInt, so a non-numeric
     * count makes those parsers throw into their catch block.
     */
    String been_there_count, lovedit_count, download_filename, download_file_url, share_file_download;
    /**
     * mediaId goes into every server request about this item. media_lat and media_lng feed the
     * maps intent and the travel screen. media_location is the full location text shown when the
     * status is "1".
     */
    String mediaId, media_lat, media_lng, media_location;
    MediaController mediaController;
    ImageView video_player_iv, user_status_iv;
    /**
     * Selects the getIntentData branch and thus which model class the "video_player_uri" extra is
     * cast to.
     */
    String acti_from;

    String nameAge = "";
    /**
     * The last known visibility level, taken first from the intent and then from the server reply
     * in updateMedialocation. It uses the same 1, 2 and 3 values that the popup sends and that
     * updateLocIcon maps to icons.
     */
    int location_updating_status = 1;

    /**
     * A single AlertsDialogOk instance, reused by deleteMediaData to show the success message of a
     * delete.
     */
    AlertsDialogOk confirm;

    RelativeLayout video_player_lovedit_rl, video_player_been_rl, video_player_hide_rl;
    TouchImageView video_player_zoom_iv;
    ProgressBar video_progress_bar;

    Handler handler;
    LinearLayout user_status_ll;

    String country, city;

    /**
     * The id of the user whose online dot is polled. getIntentData sets it from the model; when it
     * equals the signed-in user's id, no status request is sent.
     */
    String online_staus_id = "";
    /**
     * Skips the request when the polled id is the signed-in user, yet still reschedules itself.
     * Each post from onResume therefore starts a chain that only removeCallbacks in onStop or
     * onDestroy ends.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            // Poll the other user's online status again every 30 seconds

            if (!sm.getStringData("userId").equals(online_staus_id)) {
                getUserOnlineStatus(online_staus_id);
            }
            handler.postDelayed(runnableCode, 30000);
        }
    };

    /**
     * Kept so that getIntentData can remove the hide-location item for some sources after the menu
     * has been inflated.
     */
    Menu optMenu;

    /**
     * The media type from the model. It is compared with the video constant to choose between the
     * share chooser and direct sharing, and it is passed to the FileUtils download helpers.
     */
    String getMediaType_downloaded = "";

    /**
     * A non-null value is parsed with Integer.parseInt near the end of getIntentData. A value that
     * is not an integer throws there, the catch swallows it, and the online-status steps after
     * that point are skipped.
     */
    String locationEnabStatus = "";

    /**
     * Only the layout, toolbar and views are set up here. Reading the intent waits until
     * onCreateOptionsMenu because getIntentData changes menu items.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        toolbar = findViewById(R.id.video_player_toolbar);
        AppMethods.setToolbarGlobal(toolbar, this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initUI();
    }

    /**
     * Inflates the menu, caches its items and wires a click listener to each of them. It hides the
     * hide-location and report items, then calls getIntentData, which may show them again
     * depending on where the media came from.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_player, menu);
        optMenu = menu;
        menu_share = menu.findItem(R.id.menu_share);
        menu_hide_loc = menu.findItem(R.id.menu_hide_loc);
        update_loc = menu.findItem(R.id.update_loc);
        menu_report_image = menu.findItem(R.id.menu_report_image);


        // The update-location item and the hide-location item both toggle the same visibility
        // popup. Returning false leaves the click unconsumed, so it can still reach
        // onOptionsItemSelected.
        update_loc.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                showPopupwindow();
                return false;
            }
        });

        menu_hide_loc.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                showPopupwindow();
                return false;
            }
        });
        menu_report_image.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                reportMedia(VideoPlayerActivity.this);

                return false;
            }
        });
        // The share item is disabled for 3000 ms to absorb repeated taps. When checkStorage
        // reports true, this tap only requests the storage permission and shares nothing, so the
        // user has to tap again afterwards.
        menu_share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                menu_share.setEnabled(false);
                if (PermessionUtil.checkStorage(VideoPlayerActivity.this)) {
                    PermessionUtil.permissionStorage(VideoPlayerActivity.this);
                } else {
                    // A video opens the chooser for Facebook, Twitter and Instagram. Any other
                    // media type goes straight to shareVideo, which shares an image through the
                    // system sharer with a watermark added.
                    if (getMediaType_downloaded.equals(AppConstants.constaValues.video)) {
                        alertDialogShare();
                    } else {

                        shareVideo();
                    }

                }
                // This local Handler shadows the field of the same name. It only exists to
                // re-enable the share item after the delay.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        menu_share.setEnabled(true);
                    }
                }, 3000);
                return false;
            }
        });

        // Both items start hidden. getIntentData makes them visible again for the map,
        // photo-memory and flyers sources.
        menu_hide_loc.setVisible(false);
        menu_report_image.setVisible(false);
        // Runs here rather than in onCreate because it reads optMenu and the item fields, which
        // are only assigned above.
        getIntentData();
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The share case does nothing here because the item's own listener already did the work. It
     * still returns true, so the item is treated as handled. Unknown ids fall through to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_settings:
                gotoSettings();
                break;
            case R.id.menu_share:
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }

        return handled;

    }

    /**
     * Binds every view, registers this activity as the click listener for the reaction, option and
     * location controls, and builds the handler, the OK dialog and the visibility popup once. All
     * of this must happen before getIntentData and before onResume posts the polling runnable,
     * both of which use these fields.
     */
    public void initUI() {
        sm = new SessionManager(this);
        video_player_vv = (VideoView) findViewById(R.id.video_player_vv);
        video_player_beenthere_tv = (TextView) findViewById(R.id.video_player_beenthere_tv);
        video_player_lovedit_tv = (TextView) findViewById(R.id.video_player_lovedit_tv);
        user_status_tv = findViewById(R.id.user_status_tv);
        video_player_iv = (ImageView) findViewById(R.id.video_player_iv);
        video_player_zoom_iv = (TouchImageView) findViewById(R.id.video_player_zoom_iv);
        video_progress_bar = (ProgressBar) findViewById(R.id.video_progress_bar);
        user_status_ll =  findViewById(R.id.user_status_ll);
        video_player_menu_ll = (LinearLayout) findViewById(R.id.video_player_menu_ll);
        video_player_option_ll = (LinearLayout) findViewById(R.id.video_player_option_ll);
        video_player_save_ll = (LinearLayout) findViewById(R.id.video_player_save_ll);
        video_player_del_ll = (LinearLayout) findViewById(R.id.video_player_del_ll);
        video_player_map_ll = (LinearLayout) findViewById(R.id.video_player_map_ll);
        video_player_loc_tv = (TextView) findViewById(R.id.video_player_loc_tv);
        video_player_copy_ll = (LinearLayout) findViewById(R.id.video_player_copy_ll);
        video_player_loc_ll = (LinearLayout) findViewById(R.id.video_player_loc_ll);
        video_player_mapinfo_ll = (LinearLayout) findViewById(R.id.video_player_mapinfo_ll);
        video_player_hide_rl = (RelativeLayout) findViewById(R.id.video_player_hide_rl);
        video_player_loc_rl = (LinearLayout) findViewById(R.id.video_player_loc_rl);
        video_player_lovedit_rl = (RelativeLayout) findViewById(R.id.video_player_lovedit_rl);
        video_player_been_rl = (RelativeLayout) findViewById(R.id.video_player_been_rl);

        video_player_lovedit_rl.setOnClickListener(this);
        video_player_been_rl.setOnClickListener(this);
        video_player_del_ll.setOnClickListener(this);
        video_player_save_ll.setOnClickListener(this);
        video_player_map_ll.setOnClickListener(this);
        video_player_loc_ll.setOnClickListener(this);
        video_player_hide_rl.setOnClickListener(this);
        video_player_mapinfo_ll.setOnClickListener(this);
        handler = new Handler();
        confirm = new AlertsDialogOk(this);

        // Tapping the name and status row opens the profile of the media owner through
        // otherUserProfile.
        user_status_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppAlertsDialog.showTempToast(VideoPlayerActivity.this,"Goto Other User profile");
                otherUserProfile();
            }
        });

        // The copy row opens the travel screen through gotoTravelapi, the same action the map row
        // triggers in onClick.
        video_player_copy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoTravelapi();
            }
        });
        user_status_iv =  findViewById(R.id.user_status_iv);
        video_popup_show_ll =  findViewById(R.id.video_popup_show_ll);
        initiatePopupWindow();
        // The Facebook share outcome is only logged. Success, cancel and error cause no change to
        // the UI.
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                AppLog.LOGV("registerCallback -onSuccess");
            }

            @Override
            public void onCancel() {
                AppLog.LOGV("registerCallback -onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                AppLog.LOGV("registerCallback -error" + error.getMessage());
                AppLog.LOGV("registerCallback -error" + error.getLocalizedMessage());
                AppLog.LOGV("registerCallback -error" + error.getCause());
            }
        });
    }

    /**
     * Puts the city string on the clipboard as plain text under the label "label" and shows a
     * toast confirming the copy.
     */
    public void copyString() {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", city);
                clipboard.setPrimaryClip(clip);



        AppAlertsDialog.permToast(this, getResources().getString(R.string.user_location_copied));

    }

    /**
     * Builds the signed-in user's label from the session values with a comma and a space. For name
     * N and age 27 it returns "N, 27". The two-argument overload below joins its arguments with a
     * comma and no space, giving "N,27".
     */
    public String userNameWithAge()
    {
        return sm.getStringData("userName") + ", " + sm.getStringData("userAge");
    }

    public String userNameWithAge(String username, String userAge)
    {
        return username + "," + userAge;
    }
    /**
     * Android only calls this when the activity declares it handles configuration changes itself.
     * The toolbar then switches to the landscape or portrait background, and a temporary toast
     * appears.
     */
    @Override

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppAlertsDialog.showTempToast(this, "onConfigurationChanged");
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setBackground(getResources().getDrawable(R.mipmap.land_navbar));
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            toolbar.setBackground(getResources().getDrawable(R.mipmap.navbar));

        }

    }


    LinearLayout video_player_loc_ll, video_player_loc_rl, video_player_mapinfo_ll;
    TextView video_player_loc_tv;
    LinearLayout video_popup_show_ll;

    /**
     * Sizes the player to 300 by 250 dp by multiplying by the display density; at density 2.0 that
     * is 600 by 500 pixels. The 30 left margin is in raw pixels. The cast needs the VideoView's
     * parent to be a LinearLayout.
     */
    public void videoPlayerPortrait() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_player_vv.getLayoutParams();
        params.width = (int) (300 * displaymetrics.density);
        params.height = (int) (250 * displaymetrics.density);
        params.leftMargin = 30;
        video_player_vv.setLayoutParams(params);
    }

    /**
     * Stretches the player to the full display size in pixels and removes the left margin. The
     * layout-params cast has the same requirement as in the portrait version.
     */
    public void videoPlayerLand() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) video_player_vv.getLayoutParams();
        params.width = displaymetrics.widthPixels;
        params.height = displaymetrics.heightPixels;
        params.leftMargin = 0;
        video_player_vv.setLayoutParams(params);

    }

    /**
     * Starts FileService with the source path, the target file name and an integer type as intent
     * extras.
     */
    public void startDownloadService(String down_load_path, String download_name, int type) {
        Intent i = new Intent(this, FileService.class);

        i.putExtra("down_load_path", down_load_path);
        i.putExtra("download_name", download_name);
        i.putExtra("type", type);

        startService(i);
    }

    public void setLocationdata(String loc) {
        video_player_loc_tv.setText(loc);
    }

    /**
     * Shows the report item only while the hide-location item is hidden, so the two never become
     * visible together through this overload.
     */
    public void showHideReport() {
        if (!menu_hide_loc.isVisible()) {
            menu_report_image.setVisible(true);
        }
    }

    public void showHideReport(boolean status) {
        menu_report_image.setVisible(status);
    }

    /**
     * Sets up the screen from the launch extras. Every branch casts the "video_player_uri" extra
     * to its own model class and copies its fields into the activity. It then refreshes the count
     * badges, shows the video or image, and picks the location text from the location status. The
     * steps after the branches set the location icon and start the online-status check. Any
     * exception anywhere in this chain is caught at the end, so the remaining steps are silently
     * skipped.
     */
    public void getIntentData() {
        try {
            Intent intent = getIntent();
            // If the intent carries no extras or no acti_from, the call or the equals below throws
            // and lands in the catch at the end of the method.
            acti_from = intent.getExtras().getString("acti_from");
            // Media coming from the add screen only provides a path for the player and for
            // sharing. No counts, model or play call are set up in this branch.
            if (acti_from.equals("AddMediaActivity")) {
                video_player_uri = intent.getExtras().getString("video_player_uri");
                share_file_download = intent.getExtras().getString("video_player_uri");
            } else if (acti_from.equals("MapPinsListActivity")) {
                // Media opened from the map list. A "type" of "OtherUserProfileActivity" removes
                // the hide-location item. The owner's own media hides the reaction bar. Anyone
                // else's media shows the report item and also removes the hide-location item.
                MapPinsListModel mapPinsListModel = (MapPinsListModel) intent.getExtras().get("video_player_uri");
                online_staus_id = mapPinsListModel.getUserId();
                if (intent.getExtras().getString("type").equals("OtherUserProfileActivity")) {
                    optMenu.removeItem(R.id.menu_hide_loc);
                }
                if (mapPinsListModel.getUserId().equals(sm.getStringData("userId"))) {
                    video_player_menu_ll.setVisibility(View.GONE);
                } else {
                    menu_report_image.setVisible(true);
                    optMenu.removeItem(R.id.menu_hide_loc);

                }
                goto_userid = mapPinsListModel.getUserId();

                AppLog.LOGV("getMediaType-->" + mapPinsListModel.getMediaType());
                AppLog.LOGV("getAirlineIds-->" + mapPinsListModel.getAirlineIds());
                AppLog.LOGV("getBeenThereCount-->" + mapPinsListModel.getBeenThereCount());
                AppLog.LOGV("getLovedItCount-->" + mapPinsListModel.getLovedItCount());
                AppLog.LOGV("getFile_name-->" + mapPinsListModel.getFile_name());
                media_lat = mapPinsListModel.getLatitude();
                media_lng = mapPinsListModel.getLongitude();
                media_location = mapPinsListModel.getLocation();
                mediaId = mapPinsListModel.getMediaId();
                video_player_uri = mapPinsListModel.getMedia();
                share_file_download = mapPinsListModel.getMedia();
                AppLog.LOGV("video_player_uri11111:--->" + video_player_uri);
                been_there_count = mapPinsListModel.getBeenThereCount();
                lovedit_count = mapPinsListModel.getLovedItCount();
                download_filename = mapPinsListModel.getFile_name();
                // The label combines the model's name and age. The block after the branches
                // replaces it with the session name when the media belongs to the signed-in user.
                user_status_tv.setText(userNameWithAge(mapPinsListModel.getUserName(), mapPinsListModel.getUserAge()));

                // showHideBeenThere needs both counts to be non-null; a model with a missing count
                // throws here and skips the rest of the method.
                showHideBeenThere();
                checkFileDownload();
                // The media type is stored before the video or image is shown, because the share
                // listener and shareVideo branch on it later.
                getMediaType_downloaded = mapPinsListModel.getMediaType();
                if (mapPinsListModel.getMediaType().equals(AppConstants.constaValues.video)) {
                    showVideo();
                    playVideo();
                } else {
                    loadImage();
                }
                setLocationdata(mapPinsListModel.getLocation());
                menu_hide_loc.setVisible(true);
                //updating location
                locationEnabStatus = mapPinsListModel.getLocationStatus();
                city = mapPinsListModel.getCity();
                country = mapPinsListModel.getCountry();
                // Status "1" shows the full location text. Any other non-null status shows only
                // city and country joined by a comma, for example "City,Country". A null status
                // leaves the text set above unchanged.
                if (locationEnabStatus != null) {
                    if (locationEnabStatus.equals("1")) {
                        setLocationdata(media_location);
                        menu_hide_loc_status = true;
                    } else {
                        setLocationdata(city + "," + country);
                        menu_hide_loc_status = false;
                    }
                }

            } else if (acti_from.equals("PhotoMemoryFragment")) {
                // Photo-memory items belong to the signed-in user. The reaction bar is hidden, the
                // save and delete bar is shown, the report item stays hidden, and the profile
                // target is the session user.
                video_player_menu_ll.setVisibility(View.GONE);
                video_player_option_ll.setVisibility(View.VISIBLE);
                PhotoMemoryModel photoMemoryModel = (PhotoMemoryModel) intent.getExtras().get("video_player_uri");
                AppLog.LOGV("getMediaType-->" + photoMemoryModel.getMediaType());
                AppLog.LOGV("getAirlineIds-->" + photoMemoryModel.getAirlineIds());
                AppLog.LOGV("getBeenThereCount-->" + photoMemoryModel.getBeenThereCount());
                AppLog.LOGV("getLovedItCount-->" + photoMemoryModel.getLovedItCount());
                AppLog.LOGV("getFile_name-->" + photoMemoryModel.getFile_name());
                AppLog.LOGV("video_player_uri11111:--->" + video_player_uri);
                online_staus_id = photoMemoryModel.getUserId();
                showHideReport(false);
                goto_userid = sm.getStringData("userId");
                media_lat = photoMemoryModel.getLatitude();
                media_lng = photoMemoryModel.getLongitude();
                media_location = photoMemoryModel.getLocation();
                video_player_uri = photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMedia();
                // This is the only branch that sets download_file_url, which saveImage downloads
                // from. It is also the only branch here that makes the save and delete bar
                // visible. All three paths are the user media base path with the file name
                // appended.
                download_file_url = photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMedia();
                share_file_download = photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMedia();
                been_there_count = photoMemoryModel.getBeenThereCount();
                lovedit_count = photoMemoryModel.getLovedItCount();
                download_filename = photoMemoryModel.getMedia();
                mediaId = photoMemoryModel.getMediaId();
                AppLog.LOGV("download_file_url:--->" + download_file_url);
                showHideBeenThere();
                checkFileDownload();
                getMediaType_downloaded = photoMemoryModel.getMediaType();
                if (photoMemoryModel.getMediaType().equals(AppConstants.constaValues.video)) {
                    showVideo();
                    playVideo();
                } else {
                    loadImage();
                }

                menu_hide_loc.setVisible(true);
                //updating location
                locationEnabStatus = photoMemoryModel.getLocationStatus();
                city = photoMemoryModel.getCity();
                country = photoMemoryModel.getCountry();
                if (locationEnabStatus != null) {
                    if (locationEnabStatus.equals("1")) {
                        setLocationdata(media_location);
                        menu_hide_loc_status = true;
                    } else {
                        setLocationdata(city + "," + country);
                        menu_hide_loc_status = false;
                    }
                }


            } else if (acti_from.equals("FlyersMediaFragment")) {
                // Flyers media shows the report item. Its location texts come straight from the
                // model's location, city and country rather than from the cached fields.
                FlyersMediaModel flyersMediaModel = (FlyersMediaModel) intent.getExtras().get("video_player_uri");
                AppLog.LOGV("getMediaType-->" + flyersMediaModel.getMediaType());
                AppLog.LOGV("getBeenThereCount-->" + flyersMediaModel.getBeenThereCount());
                AppLog.LOGV("getLovedItCount-->" + flyersMediaModel.getLovedItCount());
                AppLog.LOGV("video_player_uri11111:--->" + video_player_uri);
                online_staus_id = flyersMediaModel.getUserId();
                goto_userid = flyersMediaModel.getUserId();
                media_lat = flyersMediaModel.getLatitude();
                media_lng = flyersMediaModel.getLongitude();
                media_location = flyersMediaModel.getLocation();
                showHideReport(true);
                video_player_uri = flyersMediaModel.getBasePath() + flyersMediaModel.getMedia();
                share_file_download = flyersMediaModel.getBasePath() + flyersMediaModel.getMedia();
                been_there_count = flyersMediaModel.getBeenThereCount();
                lovedit_count = flyersMediaModel.getLovedItCount();
                download_filename = flyersMediaModel.getMedia();
                mediaId = flyersMediaModel.getMediaId();
                user_status_tv.setText(userNameWithAge(flyersMediaModel.getUserName(), flyersMediaModel.getUserAge()));

                showHideBeenThere();
                checkFileDownload();
                getMediaType_downloaded = flyersMediaModel.getMediaType();
                if (flyersMediaModel.getMediaType().equals(AppConstants.constaValues.video)) {
                    showVideo();
                    playVideo();
                } else {
                    loadImage();
                }
                setLocationdata(flyersMediaModel.getLocation());

                //updating location
                locationEnabStatus = flyersMediaModel.getLocationStatus();
                if (locationEnabStatus != null) {
                    if (locationEnabStatus.equals("1")) {
                        setLocationdata(flyersMediaModel.getLocation());
                        menu_hide_loc_status = true;
                    } else {
                        setLocationdata(flyersMediaModel.getCity() + "," + flyersMediaModel.getCountry());
                        menu_hide_loc_status = false;
                    }
                }


            } else if (acti_from.equals("UserLoveditFragment")) {
                // Loved-it media hides the report item. Otherwise it follows the same steps as the
                // flyers branch.
                UserLoveditModel userLoveditModel = (UserLoveditModel) intent.getExtras().get("video_player_uri");
                AppLog.LOGV("getMediaType-->" + userLoveditModel.getMediaType());
                AppLog.LOGV("getBeenThereCount-->" + userLoveditModel.getBeenThereCount());
                AppLog.LOGV("getLovedItCount-->" + userLoveditModel.getLovedItCount());
                AppLog.LOGV("video_player_uri11111:--->" + video_player_uri);
                online_staus_id = userLoveditModel.getUserId();
                media_lat = userLoveditModel.getLatitude();
                media_lng = userLoveditModel.getLongitude();
                media_location = userLoveditModel.getLocation();
                goto_userid = userLoveditModel.getUserId();
                showHideReport(false);
                video_player_uri = userLoveditModel.getUserMediaBasePath() + userLoveditModel.getMedia();
                share_file_download = userLoveditModel.getUserMediaBasePath() + userLoveditModel.getMedia();
                been_there_count = userLoveditModel.getBeenThereCount();
                lovedit_count = userLoveditModel.getLovedItCount();
                download_filename = userLoveditModel.getMedia();
                mediaId = userLoveditModel.getMediaId();
                user_status_tv.setText(userNameWithAge(userLoveditModel.getUserName(), userLoveditModel.getUserAge()));

                showHideBeenThere();
                checkFileDownload();
                getMediaType_downloaded = userLoveditModel.getMediaType();
                if (userLoveditModel.getMediaType().equals(AppConstants.constaValues.video)) {
                    showVideo();
                    playVideo();
                } else {
                    loadImage();
                }
                setLocationdata(userLoveditModel.getLocation());

                //updating location
                locationEnabStatus = userLoveditModel.getLocationStatus();
                if (locationEnabStatus != null) {
                    if (locationEnabStatus.equals("1")) {
                        setLocationdata(userLoveditModel.getLocation());
                        menu_hide_loc_status = true;
                    } else {
                        setLocationdata(userLoveditModel.getCity() + "," + userLoveditModel.getCountry());
                        menu_hide_loc_status = false;
                    }
                }
            } else if (acti_from.equals("UserBeenThereFragment")) {
                // Been-there media hides the report item. Unlike the other branches, this one does
                // not set menu_hide_loc_status.
                UserBeenModel userBeenModel = (UserBeenModel) intent.getExtras().get("video_player_uri");
                AppLog.LOGV("getMediaType-->" + userBeenModel.getMediaType());
                AppLog.LOGV("getBeenThereCount-->" + userBeenModel.getBeenThereCount());
                AppLog.LOGV("getLovedItCount-->" + userBeenModel.getLovedItCount());
                AppLog.LOGV("video_player_uri11111:--->" + video_player_uri);
                online_staus_id = userBeenModel.getUserId();
                media_lat = userBeenModel.getLatitude();
                media_lng = userBeenModel.getLongitude();
                media_location = userBeenModel.getLocation();
                showHideReport(false);
                goto_userid = userBeenModel.getUserId();
                user_status_tv.setText(userNameWithAge(userBeenModel.getUserName(), userBeenModel.getUserAge()));
                video_player_uri = userBeenModel.getUserMediaBasePath() + userBeenModel.getMedia();
                share_file_download = userBeenModel.getUserMediaBasePath() + userBeenModel.getMedia();
                been_there_count = userBeenModel.getBeenThereCount();
                lovedit_count = userBeenModel.getLovedItCount();
                download_filename = userBeenModel.getMedia();
                mediaId = userBeenModel.getMediaId();

                showHideBeenThere();
                checkFileDownload();
                getMediaType_downloaded = userBeenModel.getMediaType();
                if (userBeenModel.getMediaType().equals(AppConstants.constaValues.video)) {
                    showVideo();
                    playVideo();
                } else {
                    loadImage();
                }
                setLocationdata(userBeenModel.getLocation());
                //updating location
                locationEnabStatus = userBeenModel.getLocationStatus();
                if (locationEnabStatus != null) {

                    if (locationEnabStatus != null) {
                        if (locationEnabStatus.equals("1")) {
                            setLocationdata(userBeenModel.getLocation());
                        } else {
                            setLocationdata(userBeenModel.getCity() + "," + userBeenModel.getCountry());
                        }
                    }
                }
            }
            // These lines turn the status string into an int for the icon and for
            // location_updating_status. With "2", for example, updateLocIcon shows the friends eye
            // icon and the stored status becomes 2.
            if (locationEnabStatus != null) {
                updateLocIcon(Integer.parseInt(locationEnabStatus));
                location_updating_status = Integer.parseInt(locationEnabStatus);
            }

            // For the owner's own media, the label becomes the session name and age and no status
            // request is sent. For anyone else's media, the online dot is hidden until the first
            // reply, and a request goes out at once instead of waiting for the 30-second poll.
            if (sm.getStringData("userId").equals(online_staus_id)) {
                user_status_tv.setText(userNameWithAge());
            } else {

                user_status_iv.setVisibility(View.GONE);
                getUserOnlineStatus(online_staus_id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String goto_userid = "";

    /**
     * Both branches open the same profile screen. The first runs only when goto_userid equals the
     * session id, so the id passed is goto_userid in either case.
     */
    public void otherUserProfile() {
        if (goto_userid.equals(sm.getStringData("userId"))) {
            Intent intent = new Intent(VideoPlayerActivity.this, OtherUserProfileActivity.class);
            intent.putExtra("acti_from", "VideoPlayerActivity");
            intent.putExtra("otherUserId", sm.getStringData("userId"));
            startActivity(intent);
        } else {
            Intent intent = new Intent(VideoPlayerActivity.this, OtherUserProfileActivity.class);
            intent.putExtra("acti_from", "VideoPlayerActivity");
            intent.putExtra("otherUserId", goto_userid);
            startActivity(intent);
        }
    }

    /**
     * Hides the player, shows the zoom view and loads the rewritten URL as a bitmap fitted to the
     * view, with the same drawable used as placeholder and error image. Both listener callbacks
     * hide the progress bar and return false, so Glide still sets the bitmap or the error drawable
     * itself.
     */
    public void loadImage() {
        hideVideo();
        video_player_uri = AppMethods.replaceUrl(video_player_uri);
        Glide.with(this).
                load(video_player_uri).
                asBitmap().
                error(R.mipmap.img).
                placeholder(R.mipmap.img).
                fitCenter().
                listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        video_progress_bar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        video_progress_bar.setVisibility(View.GONE);
                        return false;
                    }
                }).
                into(video_player_zoom_iv);

    }

    public void checkFileDownload() {

    }

    /**
     * A count of exactly "0" hides its badge. Any other string is shown unchanged, so "12" appears
     * as 12, and the badge is made visible again.
     */
    public void showHideBeenThere() {
        if (been_there_count.equals("0")) {
            video_player_beenthere_tv.setVisibility(View.GONE);
        } else {

            video_player_beenthere_tv.setVisibility(View.VISIBLE);
            video_player_beenthere_tv.setText(been_there_count);
        }

        if (lovedit_count.equals("0")) {
            video_player_lovedit_tv.setVisibility(View.GONE);
        } else {

            video_player_lovedit_tv.setVisibility(View.VISIBLE);
            video_player_lovedit_tv.setText(lovedit_count);
        }
    }

    public void showVideo() {
        video_player_vv.setVisibility(View.VISIBLE);
        video_player_zoom_iv.setVisibility(View.GONE);
    }

    public void hideVideo() {
        video_player_vv.setVisibility(View.GONE);
        video_player_zoom_iv.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the source, attaches a media controller anchored to the player and calls start.
     * VideoView holds the start until the media is prepared. The second setOnPreparedListener
     * replaces the first, so on preparation the progress bar hides and show(0) keeps the
     * controller visible with no timeout.
     */
    public void playVideo() {
        video_player_vv.setVideoPath(video_player_uri);

        mediaController = new MediaController(this);
        mediaController.setAnchorView(video_player_vv);
        video_player_vv.setMediaController(mediaController);

        mediaController.requestFocus();

        video_player_vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaController.show(0);
            }
        });
        video_player_vv.start();
        video_player_vv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                video_progress_bar.setVisibility(View.GONE);
                mediaController.show(0);
            }
        });


    }

    public void gotoSettings() {

        AppAlertsDialog.showTempToast(this, "Settings Clicked");
        startActivity(new Intent(this, SettingsActivity.class));
    }

    /**
     * When the file is already in the video folder, a video goes to the system sharer and then to
     * the Facebook dialog. An image is decoded, has the app name drawn on it at point (5, 50) in
     * white, and is written as shareImage.png in the same folder before being shared. When the
     * file is not there, FileUtils.fileDownloadShare gets the remote URL, file name and type
     * instead.
     */
    public void shareVideo() {

        AppAlertsDialog.showTempToast(this, "Share Video Clicked");
        if (FileUtils.isFileAvailable(FileUtils.createVideoFolder(this), download_filename)) {
            if (getMediaType_downloaded.equals(AppConstants.constaValues.video)) {
                video_player_uri = FileUtils.createVideoFolder(this) + download_filename;
                File shareFile = new File(video_player_uri);
                AppMethods.shareExternal(this, shareFile);
                fbVideoShare();
            } else {
                video_player_uri = FileUtils.createVideoFolder(this) + download_filename;
                File shareFile = new File(video_player_uri);
                File shareImage = new File(FileUtils.createVideoFolder(this) + "shareImage.png");
                Bitmap bitSrc;
                try {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();

                    bitSrc = BitmapFactory.decodeFile(shareFile.getAbsolutePath(), bmOptions);
                    Point p = new Point();
                    p.set(5, 50);
                    Bitmap bp = FileUtils.waterMark(bitSrc, getResources().getString(R.string.app_name_net), p, Color.WHITE, 90, 30, false);
                    OutputStream out = new FileOutputStream(shareImage);
                    // PNG is lossless, so Bitmap.compress ignores the quality argument of 70 for
                    // this format.
                    bp.compress(Bitmap.CompressFormat.PNG, 70, out);
                    out.flush();
                    out.close();


                } catch (IOException e) {
                    e.printStackTrace();
                }
                AppMethods.shareExternal(this, shareImage);
            }
        } else {
            FileUtils.fileDownloadShare(this, share_file_download, download_filename, getMediaType_downloaded);
        }

    }

    public void disableShare() {


    }

    /**
     * On status "1" the badge shows the stored loved-it count plus one, so "4" becomes 5. The
     * server message is shown whether or not the call succeeded. A reply without status or message
     * throws JSONException, which is only printed, so no dialog appears.
     */
    public void setLikeData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                int tmp = Integer.parseInt(lovedit_count);
                tmp++;
                video_player_lovedit_tv.setVisibility(View.VISIBLE);
                video_player_lovedit_tv.setText(tmp + "");
            }
            AppAlertsDialog.AlertDialogOK(this, message);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * The same pattern as setLikeData, applied to the been-there count and badge.
     */
    public void setBeenData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                int tmp = Integer.parseInt(been_there_count);
                tmp++;
                video_player_beenthere_tv.setVisibility(View.VISIBLE);
                video_player_beenthere_tv.setText(tmp + "");
            }
            AppAlertsDialog.AlertDialogOK(this, message);
        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Sends the session user id and mediaId with the session token. The reply returns through
     * onAsyncHttpResponseGet and is matched on the lovedIt path.
     */
    public void loveditMedia() {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("mediaId", mediaId);
        asyncHttpResponse.postAsyncHttp("https://media-api.example/api/mobapp/v1/lovedIt", params, sm.getStringData("token"));
    }

    /**
     * Sends the same parameters to the beenThere path; setBeenData handles the reply.
     */
    public void beenthereMedia() {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("mediaId", mediaId);
        asyncHttpResponse.postAsyncHttp("https://media-api.example/api/mobapp/v1/beenThere", params, sm.getStringData("token"));
    }

    /**
     * Closes the popup before sending the chosen level: 1 from the public row, 2 from the friends
     * row, 3 from the only-me row. The icon only changes once updateMedialocation reads the level
     * the server sends back.
     */
    public void updateMediaLocation(int locationStatus) {
        popupWindow.dismiss();
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("mediaId", mediaId);
        params.put("locationStatus", locationStatus);
        asyncHttpResponse.postAsyncHttp("https://media-api.example/api/mobapp/v1/updateMediaLocationStatus", params, sm.getStringData("token"));
    }

    public void deleteImage() {
        deleteApiCall(mediaId);
    }

    /**
     * If the file is already in the video folder, this only points the player path at it and shows
     * the success toast. Otherwise it downloads from download_file_url with type 1.
     */
    public void saveImage() {
        if (FileUtils.isFileAvailable(FileUtils.createVideoFolder(this), download_filename)) {
            video_player_uri = FileUtils.createVideoFolder(this) + download_filename;
            AppAlertsDialog.permToastC(this, getResources().getString(R.string.download_success));
        } else {

            FileUtils.fileDownloadAsyncExt(this, download_file_url, download_filename, 1);
        }

    }

    /**
     * Opens any app that handles geo URIs at zoom level 9. For example, latitude 12.9 and
     * longitude 77.6 produce "geo:12.9,77.6?z=9".
     */
    public void gotoGoogleMaps(String lat, String lng, String place_name) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lng + "?z=9"));
        startActivity(mapIntent);

    }

    /**
     * Opens LocationMapActivity with the coordinates and place name as string extras.
     */
    public void gotoMapLocation(String lat, String lng, String place_name) {
        Intent intent = new Intent(VideoPlayerActivity.this, LocationMapActivity.class);
        intent.putExtra("acti_from", "VideoPlayerActivity");
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("place_name", place_name);
        startActivity(intent);
    }

    /**
     * Dispatches clicks from the views registered in initUI. Saving goes through the same
     * storage-permission check as sharing, so a tap that triggers the permission request saves
     * nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.video_player_lovedit_rl:
                loveditMedia();
                break;
            case R.id.video_player_been_rl:
                beenthereMedia();
                break;
            case R.id.video_player_del_ll:
                deleteConfirm();
                break;
            case R.id.video_player_save_ll:
                if (PermessionUtil.checkStorage(this)) {
                    PermessionUtil.permissionStorage(this);
                } else {
                    saveImage();
                }

                break;
            case R.id.video_player_map_ll:
                gotoTravelapi();
                break;
            case R.id.video_player_hide_rl:
                toolbarAnim();
                break;
            case R.id.video_player_mapinfo_ll:

                gotoGoogleMaps(media_lat, media_lng, media_location);
                break;
        }
    }

    /**
     * Toggles the location bar. While the bar is visible, both views play the bottom-to-top
     * animation and the bar becomes GONE when it ends. Otherwise both play the top-to-bottom
     * animation and the bar becomes VISIBLE when it starts. The listeners are attached after
     * startAnimation but in the same UI-thread pass, before the next frame runs the animation, so
     * their callbacks still fire.
     */
    public void toolbarAnim() {
        Animation animBottomTop = AnimationUtils.loadAnimation(this, R.anim.video_bottom_top);
        Animation animTopBottom = AnimationUtils.loadAnimation(this, R.anim.video_top_bottom);

        if (video_player_loc_ll.getVisibility() == View.VISIBLE) {
            video_player_loc_ll.startAnimation(animBottomTop);
            video_player_hide_rl.startAnimation(animBottomTop);
        } else {
            video_player_hide_rl.startAnimation(animTopBottom);
            video_player_loc_ll.startAnimation(animTopBottom);
        }


        animTopBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                video_player_loc_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                video_player_loc_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        animBottomTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                video_player_loc_ll.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Asks for confirmation before deleting. The answer arrives in onAlertTypeGET, which starts
     * the delete only for type 31.
     */
    public void deleteConfirm() {
        AlertsConfirm confirm = new AlertsConfirm(this);
        confirm.AlertDialogConfirmInterface(this, getResources().getString(R.string.alert_want_to_delete_media), 0);

    }


    /**
     * Routes each reply by checking whether the request URL contains one of the endpoint URLs.
     * None of these URLs contains another, so the order of the checks does not change the result.
     * Replies for any other URL are ignored.
     */
    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        if (URL.contains("https://media-api.example/api/mobapp/v1/lovedIt")) {
            setLikeData(response);
        } else if (URL.contains("https://media-api.example/api/mobapp/v1/beenThere")) {
            setBeenData(response);
        } else if (URL.contains("https://media-api.example/api/mobapp/v1/deleteUserMedia")) {
            deleteMediaData(response);
        } else if (URL.contains("https://media-api.example/api/mobapp/v1/updateMediaLocationStatus")) {
            updateMedialocation(response);
        } else if (URL.contains("https://media-api.example/api/mobapp/v1/reportMedia")) {
            setReportData(response);
        } else if (URL.contains("https://media-api.example/api/mobapp/v1/getUsersOnlineStatus")) {
            setOnlineStatus(response);
        }
    }

    /**
     * On success the shared AlertsDialogOk shows the message with type 4, and its OK press comes
     * back through onAlertOkGet. On failure a plain OK dialog shows the server message.
     */
    public void deleteMediaData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                confirm.AlertDialogOk(this, message, 4);
            } else {
                AppAlertsDialog.AlertDialogOK(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On status "1" the level the server sends back in locationStatus becomes the stored status
     * and the icon. On any other status nothing changes and no message is shown.
     */
    public void updateMedialocation(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                location_updating_status = jsonObject.getInt("locationStatus");
                updateLocIcon(location_updating_status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps 1 to the public eye icon, 2 to the friends eye icon and 3 to the hide icon. Any other
     * value leaves the current icon in place.
     */
    public void updateLocIcon(int pos) {
        if (pos == 3) {
            menu_hide_loc.setIcon(getResources().getDrawable(R.mipmap.hide));
        } else if (pos == 1) {
            menu_hide_loc.setIcon(getResources().getDrawable(R.mipmap.eye_public));
        } else if (pos == 2) {
            menu_hide_loc.setIcon(getResources().getDrawable(R.mipmap.eye_friends));
        }
    }

    /**
     * Same logic as showHideBeenThere, applied to the same fields and badges.
     */
    public void showHddideBeenThere() {
        if (been_there_count.equals("0")) {
            video_player_beenthere_tv.setVisibility(View.GONE);
        } else {

            video_player_beenthere_tv.setVisibility(View.VISIBLE);
            video_player_beenthere_tv.setText(been_there_count);
        }

        if (lovedit_count.equals("0")) {
            video_player_lovedit_tv.setVisibility(View.GONE);
        } else {

            video_player_lovedit_tv.setVisibility(View.VISIBLE);
            video_player_lovedit_tv.setText(lovedit_count);
        }
    }


    //delete image

    public void deleteApiCall(String delete_id) {
        // Sends only the media id, as mediaIds, plus the session token; no user id is sent.
        // deleteMediaData handles the reply.
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("mediaIds", delete_id);
        asyncHttpResponse.postAsyncHttp("https://media-api.example/api/mobapp/v1/deleteUserMedia", params, sm.getStringData("token"));
    }


    @Override
    public void onAlertOkGet(int type, int from_type) throws Exception {
        // Closes the activity when the OK callback reports type 31. Any other type is ignored.
        if (type == 31) {
            VideoPlayerActivity.this.finish();
        }
    }

    @Override
    public void onAlertTypeGET(int type, int from_type) throws Exception {
        // Sends the delete request only when the confirm callback reports type 31.
        if (type == 31) {

            deleteImage();
        }
    }

    /**
     * Passes the media coordinates to TravelActivity through SessionManager under "media_lat" and
     * "media_lng", not as intent extras. The intent itself carries only acti_from.
     */
    public void gotoTravelapi() {
        sm.setStringData("media_lat", media_lat);
        sm.setStringData("media_lng", media_lng);
        Intent intent = new Intent(VideoPlayerActivity.this, TravelActivity.class);
        intent.putExtra("acti_from", "VideoPlayerActivity");
        startActivity(intent);
    }

    /**
     * Opens a title-less, transparent-background dialog with report reasons. The reason that
     * getType maps to 0 shows a text field and requires text; submitting it empty shows an alert
     * and keeps the dialog open. Any other choice sends an empty description and closes the
     * dialog. With nothing checked, getCheckedRadioButtonId returns -1 and the report goes out
     * with type 10.
     */
    public void reportMedia(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_alert_report);

        ImageView cancel = (ImageView) dialog.findViewById(R.id.dialog_report_cancel_tv);
        ImageView submit = (ImageView) dialog.findViewById(R.id.dialog_report_submit_tv);
        final RadioGroup reprt_rg = (RadioGroup) dialog.findViewById(R.id.reprt_rg);
        final TextInputEditText dialog_report_tie = (TextInputEditText) dialog.findViewById(R.id.dialog_report_tie);
        reprt_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (getType(checkedId) == 0) {
                    dialog_report_tie.setVisibility(View.VISIBLE);
                } else {
                    dialog_report_tie.setVisibility(View.GONE);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getType(reprt_rg.getCheckedRadioButtonId()) == 0) {
                    if (dialog_report_tie.length() == 0) {
                        AppAlertsDialog.AlertDialogOK(activity, activity.getResources().getString(R.string.please_enter_message));
                    } else {
                        reportMediaApicall(getType(reprt_rg.getCheckedRadioButtonId()), dialog_report_tie.getText().toString());
                        dialog.cancel();
                    }
                } else {
                    reportMediaApicall(getType(reprt_rg.getCheckedRadioButtonId()), "");
                    dialog.cancel();
                }

            }
        });

        dialog.show();
    }

    /**
     * Turns a radio-button id into a report type: buttons 1 to 7 give 1 to 7, button 8 gives 0,
     * and any other id, such as -1 for no selection, gives 10.
     */
    public int getType(int checkedId) {
        int type = 10;
        if (checkedId == R.id.report_rb_1) {
            type = 1;
        } else if (checkedId == R.id.report_rb_2) {
            type = 2;
        } else if (checkedId == R.id.report_rb_3) {
            type = 3;
        } else if (checkedId == R.id.report_rb_4) {
            type = 4;
        } else if (checkedId == R.id.report_rb_5) {
            type = 5;
        } else if (checkedId == R.id.report_rb_6) {
            type = 6;
        } else if (checkedId == R.id.report_rb_7) {
            type = 7;
        } else if (checkedId == R.id.report_rb_8) {
            type = 0;
        }
        return type;

    }

    /**
     * Posts the user id, mediaId, report type and description; setReportData shows the outcome.
     */
    public void reportMediaApicall(int reportType, String description) {

        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("mediaId", mediaId);
        params.put("reportType", reportType);
        params.put("description", description);
        asyncHttpResponse.postAsyncHttp("https://media-api.example/api/mobapp/v1/reportMedia", params, sm.getStringData("token"));
    }

    /**
     * Both outcomes show the server message in the same OK dialog. A malformed reply is only
     * printed.
     */
    public void setReportData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                AppAlertsDialog.AlertDialogOK(this, message);
            } else {
                AppAlertsDialog.AlertDialogOK(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the status polling whenever the screen is no longer visible. onResume posts the
     * runnable again when the screen returns.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(runnableCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnableCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The runnable runs on the next message-loop turn and reschedules itself from then on.
        handler.post(runnableCode);
    }

    /**
     * Sends one user id in the userIds parameter. setOnlineStatus reads the reply.
     */
    public void getUserOnlineStatus(String userIds) {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userIds", userIds);

        asyncHttpResponse.postAsyncHttp("https://media-api.example/api/mobapp/v1/getUsersOnlineStatus", params, sm.getStringData("token"));
    }

    /**
     * A status of exactly "1" shows the online dot; any other value hides it.
     */
    public void setOnlineStatus(String response) {
        String onlineStatus = JsonReader.getOnlineStatus(response);
        if (onlineStatus.equals("1")) {
            user_status_iv.setVisibility(View.VISIBLE);

        } else {
            user_status_iv.setVisibility(View.GONE);
        }
    }

    LinearLayout dialog_sett_public_ll, dialog_sett_friend_ll, dialog_sett_onlyme_ll;
    PopupWindow popupWindow;

    /**
     * Builds the visibility popup once from the settings layout. Its public, friends and only-me
     * rows send levels 1, 2 and 3 through updateMediaLocation. Being focusable lets it take key
     * and touch focus. The transparent drawable and the non-touchable outside are set before
     * update applies them.
     */
    private void initiatePopupWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_settings, null);

        dialog_sett_public_ll = (LinearLayout) layout.findViewById(R.id.dialog_sett_public_ll);
        dialog_sett_friend_ll = (LinearLayout) layout.findViewById(R.id.dialog_sett_friend_ll);
        dialog_sett_onlyme_ll = (LinearLayout) layout.findViewById(R.id.dialog_sett_onlyme_ll);

        dialog_sett_public_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMediaLocation(1);
            }
        });
        dialog_sett_friend_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMediaLocation(2);
            }
        });
        dialog_sett_onlyme_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateMediaLocation(3);
            }
        });

        popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(VideoPlayerActivity.this, android.R.color.transparent)));

        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.update();
    }


    /**
     * Toggles the popup. When closed, it opens below video_popup_show_ll, shifted 50 pixels to the
     * right.
     */
    public void showPopupwindow() {

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(video_popup_show_ll, 50, 0);
        }
    }

    /**
     * When the video is not yet cached, it is downloaded first and the listener shares the path
     * that the download reports. That path uses fixed title and description text rather than the
     * string resources.
     */
    public void fbVideoShare() {
        // Only the content URI from AppMethods.getImageContentUri is put into the share.
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for the "com.elsavan.provider" authority. That authority must match
        // the provider declared for the app.
        if (FileUtils.isFileAvailable(FileUtils.createVideoFolder(this), download_filename)) {
            video_player_uri = FileUtils.createVideoFolder(this) + download_filename;
            Uri videoUri = Uri.fromFile(new File(video_player_uri));
            File photoFile = new File(video_player_uri);
            Uri photoURI = FileProvider.getUriForFile(this, "com.elsavan.provider", photoFile);
            Uri contentUri = AppMethods.getImageContentUri(this, photoFile);
            AppLog.LOGE("video_player_uri-->" + videoUri);
            AppLog.LOGE("video_player_uri-photoURI->" + photoURI);
            AppLog.LOGE("video_player_uri-uu->" + contentUri);
            ShareVideo shareVideo = new ShareVideo.Builder()
                    .setLocalUrl(contentUri)
                    .build();
            ShareVideoContent content1 = new ShareVideoContent.Builder()
                    .setVideo(shareVideo)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentDescription(
                            getResources().getString(R.string.share_content))
                    .build();
            shareDialog.show(content1);
        } else {
            FileUtils fileUtils = new FileUtils();
            fileUtils.fileDownloadShareFb(this, share_file_download, download_filename, getMediaType_downloaded);
            fileUtils.setDownloadListener(new FileUtils.DownloadListener() {
                @Override
                public void onEventOccurred(String fileUrl) {
                    AppLog.LOGE("video_player_uri-->" + fileUrl);
                    ShareVideo shareVideo = new ShareVideo.Builder()
                            .setLocalUrl(Uri.parse(fileUrl))
                            .build();
                    ShareVideoContent content1 = new ShareVideoContent.Builder()
                            .setVideo(shareVideo)
                            .setContentTitle("Ifly")
                            .setContentDescription(
                                    "Hiiii using ifly")
                            .build();
                    shareDialog.show(content1);
                }
            });
        }

    }

    /**
     * Shares the cached video with Instagram, or downloads it first. After the download, the
     * listener rebuilds the local path from the video folder and file name instead of using the
     * reported URL.
     */
    public void instaShare() {
        if (FileUtils.isFileAvailable(FileUtils.createVideoFolder(this), download_filename)) {
            video_player_uri = FileUtils.createVideoFolder(this) + download_filename;
            shareInstagram(video_player_uri);
        } else {
            FileUtils fileUtils = new FileUtils();
            fileUtils.fileDownloadShareFb(this, share_file_download, download_filename, getMediaType_downloaded);
            fileUtils.setDownloadListener(new FileUtils.DownloadListener() {
                @Override
                public void onEventOccurred(String fileUrl) {

                    video_player_uri = FileUtils.createVideoFolder(VideoPlayerActivity.this) + download_filename;
                    shareInstagram(video_player_uri);
                    AppLog.LOGE("video_player_uri-->" + fileUrl);
                }
            });
        }
    }

    /**
     * Forwards every activity result to the Facebook callback manager; without this the callback
     * registered in initUI would not receive the share result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shares the remote media URL as a link in a tweet with the share text. A malformed URL throws
     * MalformedURLException, which is only printed, so no composer opens.
     */
    public void twitterVideoShare(String pic_url) {
        try {
            TweetComposer.Builder builder = new TweetComposer.Builder(this)
                    .url(new URL(pic_url))
                    .text(getResources().getString(R.string.share_content));

            builder.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a file URI for the video with the share text, limited to the Instagram package through
     * setPackage. startActivity throws ActivityNotFoundException when that package is not
     * installed.
     */
    public void shareInstagram(String url) {
        File imageFileToShare = new File(url);

        Uri screenshotUri = Uri.fromFile(imageFileToShare);

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_content));
        share.setPackage("com.instagram.android");
        startActivity(share);


    }

    /**
     * Each option closes the dialog before starting its share. Twitter gets the remote URL.
     * Facebook and Instagram use the cached file or download it first.
     */
    public void alertDialogShare() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_show_share);

        LinearLayout dialog_share_fb_ll = (LinearLayout) dialog.findViewById(R.id.dialog_share_fb_ll);
        LinearLayout dialog_share_twitter_ll = (LinearLayout) dialog.findViewById(R.id.dialog_share_twitter_ll);
        LinearLayout dialog_share_insta_ll = (LinearLayout) dialog.findViewById(R.id.dialog_share_insta_ll);


        dialog_share_twitter_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                twitterVideoShare(share_file_download);
            }
        });

        dialog_share_fb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                fbVideoShare();
            }
        });
        dialog_share_insta_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                instaShare();
            }
        });
        dialog.show();
    }

}
