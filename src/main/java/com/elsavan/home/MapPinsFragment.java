/*
 * Shows a hybrid map of media pins fetched from a server, with a horizontal strip of airline logos
 * above it, and starts the flow for adding a photo or video. When the view is created the map view
 * is started, and once the map is ready it is stored in gmap and moved to the coordinates saved in
 * the session; initUI then requests the airline list. Each resume requests the pins, and
 * onAsyncHttpResponseGet routes each reply by URL to a parser that fills arrayList or airArraylist
 * and redraws. Adding media runs permission, connectivity and location checks, then chains screens
 * through request codes 5 or 6 and then 251.
 */
package com.elsavan.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.elsavan.R;
import com.elsavan.file.FileService;
import com.elsavan.handlers.MapAirLogoAdapter;
import com.elsavan.media.AddMediaActivity;
import com.elsavan.media.MapPinsListActivity;
import com.elsavan.model.AirlineModel;
import com.elsavan.model.MapPinsModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.service.PlayLocation;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.PermessionUtil;
import com.elsavan.utils.PicSelectActivity;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is the listener for its own HTTP requests and for its buttons, so replies and
 * clicks both come back into the methods below.
 */
public class MapPinsFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener,View.OnClickListener,GoogleMap.OnMarkerClickListener {
    LayoutInflater layoutInflater;
    /**
     * Session store that supplies the token, userId and the saved latitude/longitude; it is
     * created in initUI, so no request can be sent before that runs.
     */
    SessionManager sm;
    /**
     * min and max are sent as the paging range in getAllUserPins; count takes the "count" field of
     * the last successful pins reply.
     */
    int min = 0, max = 3, interval = 3,count;
    ImageView map_pins_addmedia_iv;
    /**
     * Stays null until onMapReady runs; addMarker and the zoom buttons check it before use.
     */
    GoogleMap gmap;
    MapView map_pins_mapview;
    ArrayList<AirlineModel> airArraylist;
    /**
     * Pins from the latest reply only; each marker's tag is an index into this list, so the list
     * and the drawn markers must change together.
     */
    ArrayList<MapPinsModel> arrayList;
    LinearLayout map_zoomplus_ll, map_zoomminus_ll;
    RecyclerView air_rv;
    /**
     * File paths returned by PicSelectActivity, passed on unchanged to AddMediaActivity.
     */
    String select_pic, select_video, select_thumb_video;
    /**
     * Request code for the location-settings resolution started in displayLocationSettingsRequest.
     */
    protected static final int REQUEST_CHECK_SETTINGS = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_pins, container, false);
        layoutInflater = inflater;
        // A failure while setting up the map is printed and skipped, so the buttons and logo strip
        // are still built.
        try {
            initMap(savedInstanceState, view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initUI runs after initMap, so sm is created only after the map callback has been
        // registered; the saved-location read in onMapReady sits inside its own try.
        initUI(view);
        return view;
    }

    public void initUI(View view) {
        sm = new SessionManager(getActivity());
        map_pins_addmedia_iv = (ImageView) view.findViewById(R.id.map_pins_addmedia_iv);
        air_rv = (RecyclerView) view.findViewById(R.id.air_rv);
        airArraylist = new ArrayList<AirlineModel>();
        map_zoomplus_ll = (LinearLayout) view.findViewById(R.id.map_zoomplus_ll);
        map_zoomminus_ll = (LinearLayout) view.findViewById(R.id.map_zoomminus_ll);
        final String logoIds[] = getResources().getStringArray(R.array.airline_logo_id);
        final String logoNames[] = getResources().getStringArray(R.array.airline_logo_names2);
        // One listener, this fragment, serves all three buttons; onClick tells them apart by view
        // id.
        map_pins_addmedia_iv.setOnClickListener(this);
        map_zoomplus_ll.setOnClickListener(this);
        map_zoomminus_ll.setOnClickListener(this);
        // Reverse-geocodes the coordinates held in PlayLocation's static fields; the two log lines
        // after it print those same values.
        getLocation();
        AppLog.LOGV("Play_locat_---->" + PlayLocation.playlat);
        AppLog.LOGV("Play_locat_---->" + PlayLocation.playlog);
        // The airline list is requested only here, once per view creation, and its reply is
        // handled by setAirlogo.
        getAirLogosApicall();
    }
    /**
     * Hands a download path and file name to FileService as intent extras; the service does the
     * work, not this fragment.
     */
    public void startDownloadService(String down_load_path,String download_name) {
		Intent intent = new Intent(getActivity(), FileService.class);
                intent.putExtra("down_load_path", down_load_path);
                intent.putExtra("download_name", download_name);
		getActivity().startService(intent);
	}

    public void initMap(Bundle savedInstanceState, View view) {
        arrayList = new ArrayList<MapPinsModel>();
        map_pins_mapview = (MapView) view.findViewById(R.id.map_pins_mapview);
        // A MapView has to be told about lifecycle events by its host; onCreate and onResume are
        // forwarded here, and onDestroyView and onLowMemory forward the rest.
        map_pins_mapview.onCreate(savedInstanceState);
        map_pins_mapview.onResume();
        // The map arrives later through this callback, so any pins parsed before then wait in
        // arrayList until addMarker is called here.
        map_pins_mapview.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                gmap = googleMap;
                gmap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                addMarker(); // the pins of a reply that came before the map
                try {
                    // The saved coordinates are strings; a missing or non-numeric value makes
                    // parseDouble throw, and the catch only skips the camera move.
                    Double lat = Double.parseDouble(sm.getStringData("latitude"));
                    Double lon = Double.parseDouble(sm.getStringData("longitude"));
                    // Zoom level 0 is the widest view, so the camera centres on the saved point
                    // while still showing the whole globe.
                    gmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void getAirLogosApicall() {
        // Both requests build their handler the same way; the reply is told apart later only by
        // the URL passed to onAsyncHttpResponseGet.
        AsyncHttpResponse http = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        http.getAsyncHttp("https://api.example/api/mobapp/v1/airlines", params, sm.getStringData("token"));
    }

    /**
     * Sends the user id and the paging range with the session token; the reply is parsed by
     * setMarkerData2.
     */
    public void getAllUserPins(int min, int max) {
        AsyncHttpResponse http = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("min", min);
        params.put("max", max);
        http.postAsyncHttp("https://api.example/api/mobapp/v1/allUsersMedia", params, sm.getStringData("token"));
    }

    /**
     * Runs on every resume, so returning from the list or add-media screens fetches the pins again
     * and redraws them.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppMethods.isConnectingToInternet(getActivity())) {
            // Passes min for min and 0 for max, not the max field.
            getAllUserPins(min, 0);
        } else {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
        }
    }

    /**
     * Parses a reply whose pins sit under "locationsHistory" into arrayList and redraws; it reads
     * the same seven fields per pin as setMarkerData2.
     */
    public void setMarkerData(String response) {
        try {
            // Cleared before parsing, so the list never mixes pins from two replies; a missing
            // field throws into the catch, leaving only the pins read so far.
            arrayList.clear();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            // Only status "1" is treated as success; "message" is read but not shown.
            if (status.equals("1")) {
                JSONArray locationsHistory = jsonObject.getJSONArray("locationsHistory");
                for (int i = 0; i < locationsHistory.length(); i++) {
                    JSONObject subobj = locationsHistory.getJSONObject(i);
                    String mediaId, location, longitude, latitude, timeStatus, userId, publicStatus;
                    mediaId = subobj.getString("mediaId");
                    location = subobj.getString("location");
                    latitude = subobj.getString("latitude");
                    longitude = subobj.getString("longitude");
                    timeStatus = subobj.getString("timeStatus");
                    userId = subobj.getString("userId");
                    publicStatus = subobj.getString("publicStatus");
                    MapPinsModel model = new MapPinsModel();
                    model.setMediaId(mediaId);
                    model.setLocation(location);
                    model.setLatitude(latitude);
                    model.setLongitude(longitude);
                    model.setTimeStatus(timeStatus);
                    model.setUserId(userId);
                    model.setPublicStatus(publicStatus);
                    arrayList.add(model);
                }
                addMarker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the all-users pins reply: "count" is stored in the field, each entry of
     * "allUsersMedia" becomes a MapPinsModel, and addMarker redraws them.
     */
    public void setMarkerData2(String response) {
        try {
            arrayList.clear();
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                count = jsonObject.getInt("count");
                JSONArray allUsersMedia = jsonObject.getJSONArray("allUsersMedia");
                for (int i = 0; i < allUsersMedia.length(); i++) {
                    JSONObject subobj = allUsersMedia.getJSONObject(i);
                    String mediaId, location, longitude, latitude, timeStatus, userId, publicStatus;
                    userId = subobj.getString("userId");
                    mediaId = subobj.getString("mediaId");
                    location = subobj.getString("location");
                    latitude = subobj.getString("latitude");
                    longitude = subobj.getString("longitude");
                    timeStatus = subobj.getString("timeStatus");
                    publicStatus = subobj.getString("publicStatus");
                    MapPinsModel model = new MapPinsModel();
                    model.setMediaId(mediaId);
                    model.setLocation(location);
                    model.setLatitude(latitude);
                    model.setLongitude(longitude);
                    model.setTimeStatus(timeStatus);
                    model.setUserId(userId);
                    model.setPublicStatus(publicStatus);
                    arrayList.add(model);
                }
                // If the map is not ready yet this returns at once, and onMapReady draws the same
                // list later.
                addMarker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addMarkerOnMap() {
        map_pins_mapview.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {

            }
        });
    }

    /**
     * This draws nothing until onMapReady sets gmap (which then calls it), and it reads arrayList
     * as filled by the last response.
     */
    public void addMarker() {
        if (gmap == null) return;
        // The last reply's pins go first: their tags index the list this reply has replaced.
        gmap.clear();
        // Coordinates are parsed from strings for each pin; a non-numeric value throws out of
        // addMarker, so when it is called from a parser the catch there stops drawing at that pin.
        for (int i = 0; i < arrayList.size(); i++) {
            LatLng local_location =
                    new LatLng(Double.parseDouble(arrayList.get(i).getLatitude()), Double.parseDouble(arrayList.get(i).getLongitude()));
            MarkerOptions markerOptions = new MarkerOptions();
            // timeStatus picks the icon: "1" gives the red pin, "2" the yellow pin and "3" the
            // blue pin.
            if (arrayList.get(i).getTimeStatus().equals("1")) {
                markerOptions.position(local_location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.redpin));
            }
            if (arrayList.get(i).getTimeStatus().equals("2")) {
                markerOptions.position(local_location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.yellowpin));
            }
            if (arrayList.get(i).getTimeStatus().equals("3")) {
                markerOptions.position(local_location).icon(BitmapDescriptorFactory.fromResource(R.mipmap.bluepin));
            }


            Marker marker = gmap.addMarker(markerOptions);
            // the tag holds the index into arrayList
            marker.setTag(i);
        }

        // Set again on every redraw; the map keeps only one marker-click listener, so the latest
        // one replaces the last.
        gmap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {

                gotoMediaList(Integer.parseInt(marker.getTag().toString()));

                // Returning false lets the map keep its default marker behaviour as well as
                // opening the list screen.
                return false;
            }
        });
    }

    /**
     * Opens the media list for one pin, passing its media id, place, coordinates and owner as
     * "otherUserId"; pos must be a valid index into the current arrayList.
     */
    public void gotoMediaList(int pos) {
        Intent intent = new Intent(getActivity(), MapPinsListActivity.class);
        intent.putExtra("acti_from", "MapPinsFragment");
        intent.putExtra("type", "map_pins");
        intent.putExtra("media_id", arrayList.get(pos).getMediaId());
        intent.putExtra("location", arrayList.get(pos).getLocation());
        intent.putExtra("lat", arrayList.get(pos).getLatitude());
        intent.putExtra("lng", arrayList.get(pos).getLongitude());
        intent.putExtra("otherUserId", arrayList.get(pos).getUserId());
        startActivity(intent);
    }

    /**
     * Opens the same list screen in "air_logo" mode, with the logo name sent under the "location"
     * key and the airline id under "airlineId".
     */
    public void gotoLogoMediaList(String airlineId, String logo_name) {
        Intent intent = new Intent(getActivity(), MapPinsListActivity.class);
        intent.putExtra("acti_from", "MapPinsFragment");
        intent.putExtra("type", "air_logo");
        intent.putExtra("location", logo_name);
        intent.putExtra("airlineId", airlineId);
        startActivity(intent);
    }

    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Replies are matched by substring of the request URL, so each parser runs only for its
        // own endpoint and any other URL is ignored.
        if (URL.contains("https://api.example/api/mobapp/v1/airlines")) {
            setAirlogo(response);
        } else if (URL.contains("https://api.example/api/mobapp/v1/allUsersMedia")) {
            setMarkerData2(response);
        }
    }

    /**
     * The raw reply is saved in the session before parsing, so it is stored even when parsing
     * fails or the status is not "1".
     */
    public void setAirlogo(String response) {
        sm.setStringData("set_air_logo_data", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                // The one top-level basePath is copied into every AirlineModel, so each logo entry
                // carries what it needs on its own.
                String basePath = jsonObject.getString("basePath");
                JSONArray airlines = jsonObject.getJSONArray("airlines");
                for (int i = 0; i < airlines.length(); i++) {
                    JSONObject object = airlines.getJSONObject(i);
                    String airlineImage = object.getString("airlineImage");
                    String airlineName = object.getString("airlineName");
                    String airlineId = object.getString("airlineId");

                    AirlineModel model = new AirlineModel();
                    model.setAirlineId(airlineId);
                    model.setAirlineImage(airlineImage);
                    model.setAirlineName(airlineName);
                    model.setBasePath(basePath);
                    // Appended without clearing; initUI creates a fresh list each time the view is
                    // built, and the airline request is made once per view.
                    airArraylist.add(model);
                }
                // The adapter is rebuilt only after a successful reply, so with no reply or a
                // failed one the strip stays empty.
                setAirLogoRv();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAirLogoRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The fragment itself is passed to the adapter along with the list.
        MapAirLogoAdapter airLogoAdapter = new MapAirLogoAdapter(getActivity(), airArraylist,this);
        // Horizontal orientation turns the logo list into a single scrolling row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        air_rv.setLayoutManager(layoutManager);
        air_rv.setAdapter(airLogoAdapter);
        airLogoAdapter.notifyDataSetChanged();

    }

    /**
     * The zoom buttons use gmap, which is set only once onMapReady has run; before that they do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.map_pins_addmedia_iv:
                // The add-media button goes through the permission, connectivity and GPS checks
                // before any picker opens.
                picSelection();
                break;
            case R.id.map_zoomminus_ll:
                if (gmap != null) gmap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.map_zoomplus_ll:
                if (gmap != null) gmap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            default:
                break;
        }

    }

    public void selectPic(String pic_type,int type){
        Intent intent=new Intent(getActivity(), PicSelectActivity.class);
        // Turns off the transition animation when the picker opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("type_from",pic_type);
        // The request code given here (5 for photo, 6 for video) is how onActivityResult knows
        // which extras to read.
        startActivityForResult(intent,type);
    }



    /**
     * The checks run only when checkCamStorageLoc returns false; the dialog then opens only with a
     * connection and when checkGps returns true, and with no connection an OK alert is shown.
     */
    public void picSelection(){
        if(PermessionUtil.checkCamStorageLoc(getActivity())){

        }else {
            if(AppMethods.isConnectingToInternet(getActivity())) {
                if(checkGps()){
                    dialogPicSelect();
                }
            }else {
                AppAlertsDialog.AlertDialogOK(getActivity(),getResources().getString(R.string.alert_no_internet));
            }
        }
    }


    public void dialogPicSelect() {
        final Dialog dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the dialog to the bottom of the screen, and the next line clears the dimming of
        // the screen behind it.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // A window feature has to be requested before content is set, so this comes ahead of
        // setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_pic_selection);
        ImageView dilog_pic_selection_camera_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_camera_iv);
        ImageView dilog_pic_selection_gallery_iv = (ImageView) dialog.findViewById(R.id.dilog_pic_selection_gallery_iv);
        // The second button is reused for video: its icon is swapped and its click starts the
        // "camera_video" picker.
        dilog_pic_selection_gallery_iv.setImageResource(R.mipmap.icn_video);

        dilog_pic_selection_camera_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The dialog is cancelled before the picker starts, so it is not left open behind
                // the new screen.
                selectPic("camera",5);
            }
        });
        dilog_pic_selection_gallery_iv.setOnClickListener(new View.OnClickListener() {

                                                              @Override
                                                              public void onClick(View v) {
                                                                  dialog.cancel();
                                                                  selectPic("camera_video",6);
                                                              }
                                                          });


        dialog.show();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 carries the photo path and 6 the video and thumbnail paths; each is
        // forwarded to AddMediaActivity, whose result comes back as 251.
        if (requestCode == 5) {
            if (data != null) {
                data.getExtras().getString("selected_image_path");
                select_pic = data.getExtras().getString("selected_image_path");
                // The path is passed on as-is; a null path still opens AddMediaActivity.
                setImageData(select_pic);
            }
        }else if (requestCode == 6) {
            if (data != null) {
                data.getExtras().getString("selected_image_path");
                select_video = data.getExtras().getString("selected_video_path");
                select_thumb_video= data.getExtras().getString("selected_video_thumbnail_path");
                setVideoData(select_video,select_thumb_video);
            }
        }else {
            try {
                // A null data or missing "type" extra throws inside the try and is only printed; a
                // match calls firstclass2 on the host, which must be a HomeMenuActivity.
                if (requestCode == 251 && data.getExtras().getString("type").equals("AddMediaActivity")) {
                    ((HomeMenuActivity) getActivity()).firstclass2();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
        /**
         * Opens AddMediaActivity in video mode with both paths; request code 251 brings its result
         * back to onActivityResult.
         */
        public void setVideoData(String select_video,String select_thumb_video){
            Intent intent = new Intent(getActivity(), AddMediaActivity.class);
            intent.putExtra("add_media_type", AppConstants.constaValues.video);
            intent.putExtra("selected_video_path", select_video);
            intent.putExtra("selected_video_thumbnail_path", select_thumb_video);
            startActivityForResult(intent, 251);
        }
    /**
     * The photo counterpart of setVideoData, using the image media type and the same request code
     * 251.
     */
    public void setImageData(String select_pic){
        Intent intent = new Intent(getActivity(), AddMediaActivity.class);
        intent.putExtra("add_media_type", AppConstants.constaValues.image);
        intent.putExtra("selected_image_path", select_pic);
        startActivityForResult(intent, 251);
    }
    /**
     * Only logs the marker's id, position and tag; returning false keeps the map's default marker
     * behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppLog.LOGV("onMarkerClick-->" + marker.getId());
        AppLog.LOGV("onMarkerClick-->" + marker.getPosition());
        AppLog.LOGV("onMarkerClick-->" + marker.getTag());
        return false;
    }

    /**
     * getFromLocation is a blocking lookup; an empty result makes get(0) throw, and the catch only
     * prints it.
     */
    public void getLocation(){
        try {
            Geocoder geocoder;
            List<Address> addresses;
            geocoder = new Geocoder(getActivity(), Locale.getDefault());
            addresses = geocoder.getFromLocation(PlayLocation.playlat, PlayLocation.playlog, 1); // 1 is the maximum number of results
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String zip = addresses.get(0).getPostalCode();
            String country = addresses.get(0).getCountryName();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //----------------Location Code---------------------------------
    public boolean checkGps() {
        Boolean val;
        val = false;
            // checkLocation returning true leads to a permission request and false; with GPS off
            // the user is asked to turn location on, also giving false; only with GPS on is the
            // location service started and true returned.
            if (PermessionUtil.checkLocation(getActivity())) {
                PermessionUtil.permissionLocation(getActivity());

            } else {
                if (!AppMethods.checkGpsStatus(getActivity())) {
                    locationOnfromDevice();

                } else {
                    startLocationService();
                    val = true;
                }
            }

        return val;
    }

    public void locationOnfromDevice() {
        // From Lollipop on, the in-app location-settings dialog is used; older versions get a
        // plain alert that leads to the system settings.
        if (AppMethods.phoneVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            displayLocationSettingsRequest(getActivity());
        } else {
            locdia();
        }
    }

    private void displayLocationSettingsRequest(Context context) {
        // The client is connected here and disconnected in the result callback, so it lives only
        // for this one settings check.
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        googleApiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        // High accuracy with 10 s and 5 s intervals is the request that the device's settings are
        // checked against.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow(true) makes the prompt appear without a "never" choice.
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                googleApiClient.disconnect();
                final Status status = result.getStatus();
                // Only a required resolution prompts the user; success and unavailable settings
                // are only logged.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        AppLog.LOGV("All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        AppLog.LOGV("Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        // The resolution is started on the activity, so its result with
                        // REQUEST_CHECK_SETTINGS is delivered to the host activity's
                        // onActivityResult.
                        try {
                            // Ask the user to turn location on
                            status.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            AppLog.LOGV("PendingIntent unable to execute request.");
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        AppLog.LOGV("Location settings are inadequate, and cannot be fixed here. Dialog not created.");
                        break;
                }
            }
        });
    }

    /**
     * Used below Lollipop: an alert offers to open the system location settings or to close the
     * screen.
     */
    public void locdia() {
        final AlertDialog.Builder alertbox = new AlertDialog.Builder(getActivity());
        alertbox.setTitle("Location Service is not Connected");
        alertbox.setMessage("Please Switch on the Location Service");
        alertbox.setPositiveButton("Connect", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                startActivity(intent);
            }
        });
        alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel finishes the whole host activity, not only this dialog.
                getActivity().finish();
                dialog.cancel();
            }
        });
        alertbox.show();
        alertbox.setCancelable(true);
    }

    /**
     * Each passing checkGps call starts PlayLocation again.
     */
    public void startLocationService() {
        AppLog.LOGV("Location Service");
        Intent service = new Intent(getActivity(), PlayLocation.class);
        getActivity().startService(service);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the MapView's lifecycle along with the fragment's view, releasing the map before
        // the view is dropped.
        map_pins_mapview.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        map_pins_mapview.onLowMemory();
        // The low-memory signal is forwarded to the MapView, then a garbage collection is
        // requested.
        System.gc();
    }
}
