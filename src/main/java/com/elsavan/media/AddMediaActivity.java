/*
 * Lets the user post one picked image or video to the backend, together with a location, a public
 * status and the chosen airlines. onCreate builds the screen in initUI, then reads the media type
 * and file paths from the intent and shows a preview. initUI also requests the airline list and
 * reverse-geocodes the static PlayLocation coordinates into the location field and into the city,
 * state and country fields that the upload later sends. Submitting checks the airlines and the
 * location, then posts an image at once or first compresses a video on a background task. Both
 * server replies come back through onAsyncHttpResponseGet, which routes them by URL.
 */
package com.elsavan.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.elsavan.R;
import com.elsavan.handlers.AirLogoAdapter;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.model.AirLogoModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.service.PlayLocation;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMediaActivity extends AppCompatActivity implements AsyncHttpResponse.AsyncHttpResponseListener,
        AppAlertsDialog.AppAlertsDialogListener {

    AppCompatCheckBox add_media_hide_cb;
    AppCompatSpinner add_media_status_spin;
    RecyclerView add_media_logo_rv;
    GridLayoutManager manager;
    AirLogoAdapter adapter;
    /**
     * Airline entries shown in the logo grid; once setAirlogo has filled it, the last entry is the
     * "none" choice with id "0", and selectedAirline depends on that position.
     */
    ArrayList<AirLogoModel> arrayList;
    private ProgressDialog progressDialog;
    /**
     * For an image this is the picked image path; for a video it is the thumbnail path, which is
     * used as the preview.
     */
    String select_pic = "", country;
    String select_video = "", select_thumb_video = "";
    VideoView add_media_vw;
    ImageView add_media_iv, add_media_hide_iv, add_media_overlay_iv;
    Button add_media_submit_btn;
    SessionManager sm;
    String add_media_type;
    TextInputEditText add_media_location_tie;
    /**
     * Comma-separated ids of the selected airlines, rebuilt by selectedAirline; an empty string
     * means nothing is chosen and validIds refuses to submit.
     */
    String selected_ids = "", city = "";
    MediaController mediaController;
    String state, zip;
    /**
     * Sent as publicStatus. It stays 0 until the spinner reports a selection and is then the
     * spinner position plus one.
     */
    int add_media_status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_media);
        Toolbar toolbar = (Toolbar) findViewById(R.id.add_media_toolbar);
        AppMethods.setToolbarGlobal(toolbar, AddMediaActivity.this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // initUI has to run first, because the preview methods called from getIntentData draw into
        // the views it looks up.
        initUI();

        // Reading the extras can throw, for example when no extras were passed; the error is only
        // logged and the screen stays without a preview.
        try {
            getIntentData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up the views, wires the status spinner, the airline grid, the hide toggle and the
     * submit button, then starts the airline request and the geocoding.
     */
    public void initUI() {
        sm = new SessionManager(AddMediaActivity.this);
        arrayList = new ArrayList<AirLogoModel>();
        add_media_iv = (ImageView) findViewById(R.id.add_media_iv);
        add_media_hide_iv = (ImageView) findViewById(R.id.add_media_hide_iv);
        add_media_vw = (VideoView) findViewById(R.id.add_media_vw);
        add_media_overlay_iv = (ImageView) findViewById(R.id.add_media_overlay_iv);
        add_media_submit_btn = (Button) findViewById(R.id.add_media_submit_btn);
        add_media_location_tie = (TextInputEditText) findViewById(R.id.add_media_location_tie);

        add_media_status_spin = (AppCompatSpinner) findViewById(R.id.add_media_status_spin);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter_status = ArrayAdapter.createFromResource(AddMediaActivity.this,
                R.array.add_media_status_array, R.layout.cust_spinner);
        // Specify the layout to use when the list of choices appears
        adapter_status.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        add_media_status_spin.setAdapter(adapter_status);
        add_media_status_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions start at zero, but the sent status starts at one: the first
                // entry gives 1 and the second gives 2.
                add_media_status = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The adapter is given arrayList itself, so changing that list and then calling
        // notifyDataSetChanged redraws the grid, which has three columns.
        adapter = new AirLogoAdapter(AddMediaActivity.this, arrayList);
        add_media_logo_rv = (RecyclerView) findViewById(R.id.add_media_logo_rv);
        manager = new GridLayoutManager(AddMediaActivity.this, 3);
        add_media_logo_rv.setLayoutManager(manager);
        add_media_logo_rv.setAdapter(adapter);

        add_media_hide_cb = (AppCompatCheckBox) findViewById(R.id.add_media_hide_cb);
        add_media_hide_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The icon follows the checkbox: the blue "on" toggle when checked, the "off"
                // toggle otherwise.
                if (isChecked) {
                    add_media_hide_iv.setImageDrawable(getResources().getDrawable(R.mipmap.toggle_on_blue));
                } else {
                    add_media_hide_iv.setImageDrawable(getResources().getDrawable(R.mipmap.toggle_off_blue));
                }
            }
        });

        // The airline list is fetched only when the session holds a non-empty "set_air_logo_data"
        // value; otherwise the grid stays empty.
        if (!sm.getStringData("set_air_logo_data").equals("")) {
            getAirLogosApicall();
        }
        // Fills the location field straight away from the current coordinates.
        getLocation();

        add_media_hide_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon clicks the checkbox, so the checkbox listener swaps the icon
                // and the two always agree.
                add_media_hide_cb.performClick();
            }
        });

        add_media_submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateData();

            }
        });
        add_media_overlay_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Runs when submit is pressed. Because of the short-circuit &&, the location is checked only
     * after an airline is chosen, so at most one alert appears. Without a connection, only an
     * alert is shown.
     */
    public void validateData() {
        if (validIds() && validLocation()) {

            if (AppMethods.isConnectingToInternet(AddMediaActivity.this)) {
                // An image is uploaded directly with an empty compressed-video path. Any other
                // type goes through VideoCompressor, whose onPostExecute makes the same upload
                // call with the compressed file.
                if (add_media_type.equals(AppConstants.constaValues.image)) {
                    addMediaApiCall(sm.getStringData("userId"),
                            add_media_location_tie.getText().toString(), String.valueOf(PlayLocation.playlat), String.valueOf(PlayLocation.playlog),
                            add_media_type, selected_ids, "", add_media_status);
                } else {

                    new VideoCompressor().execute();

                }
            } else {
                AppAlertsDialog.AlertDialogOK(AddMediaActivity.this, getResources().getString(R.string.alert_no_internet));
            }
        }
    }

    /**
     * Fails with an alert while no airline is selected, which means selected_ids is still the
     * empty string.
     */
    public boolean validIds() {
        boolean valid = true;
        if (selected_ids.equals("")) {
            AppAlertsDialog.AlertDialogOK(AddMediaActivity.this, getResources().getString(R.string.alert_please_selected_airline));
            valid = false;
        }

        return valid;
    }

    /**
     * When the location field is empty, it shows an alert and also geocodes again, so the field
     * may already be filled when the user next submits.
     */
    public boolean validLocation() {
        boolean valid = true;
        if (add_media_location_tie.length() == 0) {
            AppAlertsDialog.AlertDialogOK(AddMediaActivity.this, getResources().getString(R.string.alert_please_enter_location));
            getLocation();
            valid = false;
        }

        return valid;
    }

    /**
     * Handles a tap on grid position pos. Tapping the last entry, "none", deselects every other
     * entry and selects "none". Tapping any other entry toggles it and deselects "none". So "none"
     * and real airlines are never selected together.
     */
    public void selectedAirline(int pos) {
        if (pos == arrayList.size() - 1) {
            for (int i = 0; i < arrayList.size() - 1; i++) {
                arrayList.get(i).setSelected(false);
            }
            arrayList.get(arrayList.size() - 1).setSelected(true);
            selected_ids = "0";
        } else {
            if (arrayList.get(pos).isSelected()) {
                arrayList.get(pos).setSelected(false);
            } else {
                arrayList.get(pos).setSelected(true);
            }
            arrayList.get(arrayList.size() - 1).setSelected(false);
        }

        // Rebuilds the id string from the selection flags in list order. For example, if entries
        // with ids "5" and "9" are selected, the result is "5,9"; if only "none" is selected, it
        // is "0".
        selected_ids = "";
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).isSelected()) {
                if (selected_ids.equals("")) {
                    selected_ids = arrayList.get(i).getAirlineId();
                } else if (i > 0) {
                    selected_ids = selected_ids + "," + arrayList.get(i).getAirlineId();
                }
            }
        }
        adapter.notifyDataSetChanged();

    }

    public void getAirLogosApicall() {
        // Fetches the airline list with a GET; the reply arrives in onAsyncHttpResponseGet and is
        // passed to setAirlogo.
        AsyncHttpResponse http_req = new AsyncHttpResponse(AddMediaActivity.this, 0);
        RequestParams http_params = new RequestParams();
        http_req.getAsyncHttp("https://api.backend.example/api/mobapp/v1/airlines", http_params,
                sm.getStringData("token"));
    }

    /**
     * Parses the airline reply. Only status "1" adds entries, each one unselected and carrying the
     * shared basePath. Any parse error is logged, and the list keeps whatever had already been
     * added.
     */
    public void setAirlogo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // The message value is not used, but reading it means that a reply without a "message"
            // key throws and nothing is added.
            jsonObject.getString("message");
            if (status.equals("1")) {
                String basePath = jsonObject.getString("basePath");
                JSONArray jsonArray = jsonObject.getJSONArray("airlines");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject postObject = jsonArray.getJSONObject(i);
                    String airline_image = postObject.getString("airlineImage");
                    String airline_name = postObject.getString("airlineName");
                    String airline_id = postObject.getString("airlineId");
                    AirLogoModel model = new AirLogoModel();
                    model.setAirlineId(airline_id);
                    model.setAirlineImage(airline_image);
                    model.setAirlineName(airline_name);
                    model.setBasePath(basePath);
                    model.setSelected(false);
                    arrayList.add(model);
                }
                // After the real airlines comes the "none" entry with id "0". selectedAirline
                // treats the last position as this entry.
                AirLogoModel model = new AirLogoModel();
                model.setAirlineId("0");
                model.setAirlineImage("none.png");
                model.setAirlineName("none");
                model.setBasePath(basePath);
                model.setSelected(false);
                arrayList.add(model);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            //go previous activity
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Reads the media type and paths from the extras and shows the matching preview. A type that
     * is neither video nor image leaves the paths empty and shows no preview.
     */
    public void getIntentData() {
        Intent act_intent = getIntent();
        add_media_type = act_intent.getExtras().getString("add_media_type");

        if (add_media_type.equals(AppConstants.constaValues.video)) {
            select_video = act_intent.getExtras().getString("selected_video_path");
            select_thumb_video = act_intent.getExtras().getString("selected_video_thumbnail_path");
            // The thumbnail doubles as the preview picture, so setVideoData can show it through
            // select_pic.
            select_pic = act_intent.getExtras().getString("selected_video_thumbnail_path");

            setVideoData();
            AppLog.LOGV("select_video:size--->" + AppMethods.getFilesize(select_video));
            AppLog.LOGV("select_thumb_video:size--->" + AppMethods.getFilesize(select_thumb_video));
        } else if (add_media_type.equals(AppConstants.constaValues.image)) {
            select_pic = act_intent.getExtras().getString("selected_image_path");
            setImageData();
            AppLog.LOGV("select_pic:size--->" + AppMethods.getFilesize(select_pic));
        }

    }

    public void gotoVideoPlayer() {
        Intent intent = new Intent(AddMediaActivity.this, VideoPlayerActivity.class);
        intent.putExtra("acti_from", "AddMediaActivity");
        intent.putExtra("video_player_uri", select_video);
        AddMediaActivity.this.startActivity(intent);


    }

    /**
     * Shows the video thumbnail in the image view with the overlay icon on top; the VideoView is
     * not changed here.
     */
    public void setVideoData() {
        add_media_overlay_iv.setVisibility(View.VISIBLE);
        AppMethods.setImageLocal(AddMediaActivity.this, select_pic, add_media_iv);

    }

    /**
     * Hides the overlay and the video view and loads the picked image into the image view.
     */
    public void setImageData() {
        add_media_overlay_iv.setVisibility(View.GONE);
        add_media_vw.setVisibility(View.GONE);
        add_media_iv.setVisibility(View.VISIBLE);
        AppMethods.setImage(AddMediaActivity.this, select_pic, add_media_iv);

    }

    /**
     * Reverse-geocodes PlayLocation.playlat and playlog into city, state and country, which
     * addMediaApiCall sends, and into the location text. If no address is found, get(0) throws;
     * that is caught and logged, and the fields keep their earlier values.
     */
    public void getLocation() {
        try {
            Geocoder geocoder = new Geocoder(AddMediaActivity.this, Locale.getDefault());
            List<Address> listAddresses = geocoder.getFromLocation(PlayLocation.playlat, PlayLocation.playlog, 1);

            String address_street = listAddresses.get(0).getAddressLine(0);
            city = listAddresses.get(0).getLocality();
            state = listAddresses.get(0).getAdminArea();
            listAddresses.get(0).getPostalCode();
            country = listAddresses.get(0).getCountryName();

            listAddresses.get(0).getAdminArea();
            listAddresses.get(0).getSubAdminArea();
            listAddresses.get(0).getLocality();
            listAddresses.get(0).getSubLocality();
            listAddresses.get(0).getThoroughfare();
            listAddresses.get(0).getSubThoroughfare();
            listAddresses.get(0).getCountryName();

            AppLog.LOGV("city-->" + city);
            AppLog.LOGV("state-->" + state);
            AppLog.LOGV("country-->" + country);

            // Fills the field as "street,city" when both are known, for example "12 Main
            // St,Springfield", and otherwise with whichever one is present. If both are null, the
            // text is left as it was.
            if (address_street != null && city != null)
                add_media_location_tie.setText(address_street + "," + city);
            else if (address_street == null)
                add_media_location_tie.setText(city);
            else if (city == null)
                add_media_location_tie.setText(address_street);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and posts the multipart upload. comp_video_path is used only for videos. The file
     * parts are chosen by the add_media_type field, not by the media_type argument.
     */
    public void addMediaApiCall(String user_id, String location, String lat, String lng,
                                String media_type, String airline_ids, String comp_video_path, int add_media_status) {
        if (add_media_hide_cb.isChecked()) {
        }
        AsyncHttpResponse http_req = new AsyncHttpResponse(AddMediaActivity.this, 1);
        RequestParams http_params = new RequestParams();
        http_params.put("userId", user_id);
        http_params.put("location", location);
        http_params.put("latitude", lat);
        http_params.put("longitude", lng);
        http_params.put("mediaType", media_type);
        http_params.put("airlineIds", airline_ids);
        http_params.put("city", city);
        http_params.put("state", state);
        http_params.put("country", country);
        http_params.put("publicStatus", add_media_status);
        // If adding a file part throws, the error is logged and the request is still posted
        // without that part.
        if (add_media_type.equals(AppConstants.constaValues.image)) {
            try {
                File pic_file = new File(select_pic);
                http_params.put("media", pic_file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (add_media_type.equals(AppConstants.constaValues.video)) {
            try {
                File video_file = new File(comp_video_path);
                File thumb_file = new File(select_thumb_video);
                http_params.put("media", video_file);
                http_params.put("mediaThumb", thumb_file);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The reply comes back through onAsyncHttpResponseGet and is passed to setAddmediaData.
        http_req.postAsyncHttp("https://api.backend.example/api/mobapp/v1/addMedia", http_params,
                sm.getStringData("token"));
    }

    /**
     * Acts on the upload reply by status. "1" shows an alert through the listener interface, "2"
     * opens the upgrade dialog, and "0" shows a plain alert. Any other status, or a reply that
     * does not parse, shows nothing.
     */
    public void setAddmediaData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                AppAlertsDialog alert = new AppAlertsDialog(AddMediaActivity.this);
                alert.AlertDialogOkInterface(AddMediaActivity.this, message);
            } else if (status.equals("2")) {
                checkUpgradeDialgo(AddMediaActivity.this, message);
            } else if (status.equals("0")) {
                AppAlertsDialog.AlertDialogOK(AddMediaActivity.this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both requests report here. The URL is matched with contains to decide whether the reply is
     * an upload result or the airline list; any other URL is ignored.
     */
    @Override
    public void onAsyncHttpResponseGet(String result, String Url) throws JSONException {
        if (Url.contains("https://api.backend.example/api/mobapp/v1/addMedia")) {
            setAddmediaData(result);
        } else if (Url.contains("https://api.backend.example/api/mobapp/v1/airlines")) {
            setAirlogo(result);
        }
    }

    @Override
    public void onAlertTypeGET(final int alertType) throws Exception {
        // When the alert reports type 31, the activity closes; any other type keeps it open.
        if (alertType == 31) {
            finish();
        }
    }

    @Override
    public void onAlertTypeGET(String date) throws Exception {

    }

    /**
     * Compresses the selected video off the main thread. A progress dialog is shown from before
     * the work starts until a result arrives, and a successful compression continues straight into
     * the upload.
     */
    private class VideoCompressor extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            AppLog.LOGV("CompressedFile:before---size--->" + AppMethods.getFilesize(select_video));
            // Returns whether the conversion worked. The output path is not returned; it is read
            // afterwards from the library's static cachedFile.
            return com.brinorio.MediaController.getInstance().convertVideo(select_video);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);

            if (compressed) {

                AppLog.LOGV("CompressedFile File Path" + com.brinorio.MediaController.cachedFile.getPath());
                // This reads a static field, so it must happen only after convertVideo returned
                // true.
                String comp_video_path = com.brinorio.MediaController.cachedFile.getPath();
                AppLog.LOGV("CompressedFile:after---size--->" + AppMethods.getFilesize(comp_video_path));
                dismissProgressDialog();
                addMediaApiCall(sm.getStringData("userId"),
                        add_media_location_tie.getText().toString(), String.valueOf(PlayLocation.playlat),
                        String.valueOf(PlayLocation.playlog),
                        add_media_type, selected_ids, comp_video_path, add_media_status);
            } else {
                dismissProgressDialog();
                AppAlertsDialog.AlertDialogOK(AddMediaActivity.this, getResources().getString(R.string.alert_video_not_prepared));
            }

        }
    }

    /**
     * Creates a new dialog on every call and keeps it in progressDialog; dismissProgressDialog
     * needs this call to have happened first.
     */
    private void showProgressDialog() {

        progressDialog = new ProgressDialog(AddMediaActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // While the location field is empty, every touch or key press geocodes again and fills it
        // when an address is found; a place the user typed stays.
        if (add_media_location_tie.length() == 0) {
            getLocation();
        }
    }

    /**
     * Shows the upgrade prompt with the server's message on a transparent, untitled dialog. Cancel
     * only closes it; OK closes it and opens the home screen.
     */
    public void checkUpgradeDialgo(Activity activity, String message_) {

        /** enable transparent color for dialog **/
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_check_upgrade);

        ImageView dialog_confirm_cancel_tv = (ImageView) dialog.findViewById(R.id.dialog_confirm_cancel_tv);
        ImageView dialog_confirm_ok_tv = (ImageView) dialog.findViewById(R.id.dialog_confirm_ok_tv);
        TextView dialog_confirm_msg_tv = (TextView) dialog.findViewById(R.id.dialog_confirm_msg_tv);
        dialog_confirm_msg_tv.setText(message_);

        dialog_confirm_cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialog_confirm_ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                gotoHome();
            }
        });

        dialog.show();
        // The dialog cannot be cancelled by touching outside or by the back key, so only its two
        // buttons close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    /**
     * Returns result code 1 to the caller, with the "type" extra set to this activity's name, and
     * closes the screen.
     */
    public void setintentData() {
        Intent data = new Intent();
        data.putExtra("type", "AddMediaActivity");
        setResult(1, data);
        finish();
    }

    /**
     * Opens the home screen for a result with request code 251, tagging where the request came
     * from; this activity stays on the back stack.
     */
    public void gotoHome() {
        Intent intent = new Intent(AddMediaActivity.this, HomeMenuActivity.class);
        intent.putExtra("acti_from", "AddMediaActivity");
        startActivityForResult(intent, 251);
    }
}
