/*
 * Shows the user's videos in a four-column grid, loads them from the server 25 at a time, and
 * offers a date filter and a multi-select delete mode. onResume, the date picker and the clear
 * button each reset paging, empty the list and request the first page. Scrolling to the end asks
 * for the next page, and setMemData parses each reply and appends it to the list the adapter
 * shows. The host MyMemoriesActivity drives delete mode through onReceived: code 1 sends the
 * selected media ids for deletion and code 2 leaves the mode.
 */
package com.elsavan.home.memories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.handlers.AllVideoAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.PhotoMemoryModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppLog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four callbacks: HTTP replies, delete-mode codes from the activity, picked dates, and
 * clicks on the date views.
 */
public class AllVideosFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener,
        MyMemoriesActivity.DataReceivedListener, AppAlertsDialog.AppAlertsDialogListener, View.OnClickListener {


    /**
     * Backing list shared with the adapter; every change to it is followed by notifyDataSetChanged
     * so the grid matches it.
     */
    ArrayList<PhotoMemoryModel> all_memory_arraylist;
    GridLayoutManager manager;
    RecyclerView photo_memory_all_rv;
    TextView all_photos_date_tv;
    LinearLayout all_photos_date_clear_ll;

    AllVideoAdapter videoMemoryAllAdapter;
    /**
     * Current date filter; onResume and clearSearch reset it to empty, and the date picker sets
     * it.
     */
    String selected_date = "";
    SessionManager sm;
    /**
     * Time range read from the fragment arguments and sent as timeType with every page request;
     * stays null when the arguments don't name VideoMemoryFragment.
     */
    String media_time;

    /**
     * Paging window sent as min and max, where max is always min + 25; pro_count holds the
     * server's userMediaCount and stops paging once min reaches it.
     */
    int min = 0;
    int max = 25;
    int pro_count = 0;

    // scroll util 2
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set by every scroll and cleared when the end is reached, so one scroll gesture that reaches
     * the end triggers at most one page request.
     */
    private boolean loading = true;
    // The last page request: clearData cancels it, so an older reply can't fill the emptied list.
    AsyncHttpResponse page_response;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_all_videos, container, false);

        // Only sets up the views; the first page is requested in onResume.
        initUI(view);
        return view;
    }

    /**
     * Reads the time range from the arguments, registers with the host for delete-mode codes (the
     * cast requires the host to be MyMemoriesActivity), and wires the grid, adapter, date views
     * and end-of-list paging.
     */
    public void initUI(View view) {


        // Any failure reading the arguments, such as there being no arguments at all, is caught
        // and logged, and media_time stays null.
        try {
            if ((getArguments().getString("acti_from")).equals("VideoMemoryFragment")) {
                media_time = getArguments().getString("time");
                AppLog.LOGV("data---->"+media_time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((MyMemoriesActivity) getActivity()).setDataReceivedListener(this);
        sm = new SessionManager(getActivity());
        all_memory_arraylist = new ArrayList<>();

        // Four columns per row.
        manager = new GridLayoutManager(getActivity(), 4);


        photo_memory_all_rv = (RecyclerView) view.findViewById(R.id.photo_memory_all_rv);
        photo_memory_all_rv.setLayoutManager(manager);
        videoMemoryAllAdapter = new AllVideoAdapter(getActivity(), all_memory_arraylist, this);
        photo_memory_all_rv.setAdapter(videoMemoryAllAdapter);

        all_photos_date_tv = (TextView) view.findViewById(R.id.all_photos_date_tv);
        all_photos_date_clear_ll = (LinearLayout) view.findViewById(R.id.all_photos_date_clear_ll);

        all_photos_date_tv.setOnClickListener(this);
        all_photos_date_clear_ll.setOnClickListener(this);


        // The paging check runs on scroll state changes; onScrolled re-arms it.
        photo_memory_all_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                if (loading) {
                    // The end counts as reached when the first visible position plus the visible
                    // children covers every item, e.g. position 20 + 8 visible >= 28 items.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // Do pagination.. i.e. fetch new data

                        if (pro_count > min) {

                            // Example: with userMediaCount 60 and min 0 the next request is min
                            // 25, max 50; from min 50 it asks for min 75, max 100, then 60 > 75
                            // fails and paging stops.
                            min = min + 25;
                            max = min + 25;
                            videoMemoryApiCall(selected_date);
                        }
                    }
                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                loading = true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_photos_date_tv:

                showDatePickerDialog();
                break;

            case R.id.all_photos_date_clear_ll:
                clearSearch();
                break;


        }

    }

    /**
     * Cancels any pending page and empties the list before switching the filter, so only pages for
     * the new date are appended.
     */
    public void searchApiCall(String date) {
        clearData();
        selected_date = date;
        min = 0;
        max = 25;

        videoMemoryApiCall(selected_date);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every return to the screen: resets the filter and paging, then reloads from the
        // first page.
        min = 0;
        max = 25;
        selected_date = "";
        clearData();
        all_photos_date_tv.setText(selected_date);
        videoMemoryApiCall(selected_date);
    }

    /**
     * Same reset as onResume, and it also hides the host's delete icon; the item flags go away
     * with the cleared list.
     */
    public void clearSearch() {

        min = 0;
        max = 25;
        selected_date = "";
        clearData();
        all_photos_date_tv.setText(selected_date);

        videoMemoryApiCall(selected_date);

        ((MyMemoriesActivity) getActivity()).hidedelIcon();
    }

    public void clearData() {
        if (page_response != null) page_response.cancel();
        all_memory_arraylist.clear();
        videoMemoryAllAdapter.notifyDataSetChanged();
    }



    /* Date Picker Code goes here */

    public void showDatePickerDialog() {
        // The picked date comes back through onAlertTypeGET(String).
        AppAlertsDialog appAlertsDialog = new AppAlertsDialog(this);
        appAlertsDialog.showDatePickerAlert(this);
    }


    @Override
    public void onAlertTypeGET(int type) throws Exception {

    }

    @Override
    public void onAlertTypeGET(String date) throws Exception {
        // The label shows the reformatted date, while the raw picker value is what gets sent as
        // searchDate.
        all_photos_date_tv.setText(AppMethods.changeDateformatDDMMYY(date));
        searchApiCall(date);
    }


    /**
     * Opens the player with the whole model at pos as the extra; pos must be a valid index in the
     * current list.
     */
    public void gotoVideoPlayer(int pos) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("acti_from", "PhotoMemoryFragment");

        intent.putExtra("video_player_uri", all_memory_arraylist.get(pos));
        startActivity(intent);
    }


    /*  All API Calls Goes here */

    public void videoMemoryApiCall(String searchDate) {

        // Kept in page_response so clearData can cancel it; only the latest page request is
        // tracked.
        AsyncHttpResponse response = page_response = new AsyncHttpResponse(this, 0);

        RequestParams params = new RequestParams();

        // The same stored user id is sent as both userId and otherUserId.
        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", sm.getStringData("userId"));
        params.put("mediaType", AppConstants.constaValues.video);
        params.put("timeType", media_time);
        params.put("searchDate", searchDate);
        // min and max are read at call time, so callers set them before calling.
        params.put("min", min);
        params.put("max", max);

        response.postAsyncHttp("https://backend.example/api/mobapp/v1/userPosts", params, sm.getStringData("token"));
    }


    /**
     * Parses one page reply and appends its posts; earlier pages stay, so pages build up until
     * clearData.
     */
    public void setMemData(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            // The message is read but not used; a reply without it throws here like any missing
            // key.
            jsonObject.getString("message");

            if (status.equals("1")) {

                // Total count, which the scroll listener uses to decide whether more pages exist.
                pro_count = jsonObject.getInt("userMediaCount");
                String userMediaBasePath = jsonObject.getString("userMediaBasePath");
                JSONArray userPosts = jsonObject.getJSONArray("userPosts");

                // Every field is read with getString, so a post missing any key throws and ends
                // the loop, and the notify below is skipped; posts already added stay in the list.
                for (int i = 0; i < userPosts.length(); i++) {

                    JSONObject post = userPosts.getJSONObject(i);
                    String userId = post.getString("userId");
                    String mediaId = post.getString("mediaId");
                    String mediaType = post.getString("mediaType");
                    String media = post.getString("media");
                    String mediaThumb = post.getString("mediaThumb");
                    String airlineIds = post.getString("airlineIds");
                    String location = post.getString("location");

                    String city = post.getString("city");
                    String state = post.getString("state");
                    String country = post.getString("country");
                    String locationStatus = post.getString("locationStatus");

                    String latitude = post.getString("latitude");
                    String longitude = post.getString("longitude");
                    String lovedItCount = post.getString("lovedItCount");
                    String beenThereCount = post.getString("beenThereCount");

                    String lovedItStatus = post.getString("lovedItStatus");
                    String beenThereStatus = post.getString("beenThereStatus");

                    PhotoMemoryModel model = new PhotoMemoryModel();
                    model.setUserId(userId);
                    model.setMediaId(mediaId);
                    model.setMediaType(mediaType);
                    model.setMedia(media);
                    model.setMediaThumb(mediaThumb);

                    model.setAirlineIds(airlineIds);
                    model.setLocation(location);
                    model.setLatitude(latitude);
                    model.setLongitude(longitude);
                    model.setLovedItCount(lovedItCount);
                    model.setBeenThereCount(beenThereCount);
                    model.setUserMediaBasePath(userMediaBasePath);
                    // New items start out of delete mode and unselected.
                    model.setDelOption(false);
                    model.setDelImage(false);

                    model.setCity(city);
                    model.setState(state);
                    model.setCountry(country);
                    model.setLocationStatus(locationStatus);

                    model.setLovedItStatus(lovedItStatus);
                    model.setBeenThereStatus(beenThereStatus);

                    all_memory_arraylist.add(model);
                }


            }
            // Notified whatever the status, so a reply that isn't status 1 still redraws the grid.
            videoMemoryAllAdapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Routes replies by URL: page replies need an exact match, delete replies only a contains
     * match.
     */
    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {

        if (URL.equals("https://backend.example/api/mobapp/v1/userPosts")) {
            setMemData(response);

        } else if (URL.contains("https://backend.example/api/mobapp/v1/deleteUserMedia")) {
            setDeleteData(response);
        }

    }

    public void setDeleteData(String response) {


        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            // The server's message is shown for success and failure alike; only status 1 removes
            // the items locally.
            AppAlertsDialog.AlertDialogOK(getActivity(), message);
            if (status.equals("1")) {

                updateDataAfterDelete();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every selected item from the local list, then clears all flags and hides the host's
     * delete icon, which ends delete mode.
     */
    public void updateDataAfterDelete() {

        // iterate backwards so removals don't skip the next item
        for (int i = all_memory_arraylist.size() - 1; i >= 0; i--) {
            if (all_memory_arraylist.get(i).isDelImage()) {
                all_memory_arraylist.remove(i);
            }
        }
        videoMemoryAllAdapter.notifyDataSetChanged();
        hideAlldelOptionAll();
        ((MyMemoriesActivity) getActivity()).hidedelIcon();
    }


    /**
     * Enters delete mode: shows the toolbar icon and marks every loaded item as deletable.
     */
    public void updateDelOptionAll() {
        ((MyMemoriesActivity) getActivity()).showDeleteIcon();
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            all_memory_arraylist.get(i).setDelOption(true);
        }
        videoMemoryAllAdapter.notifyDataSetChanged();

    }

    public void hideAlldelOptionAll() {

        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            all_memory_arraylist.get(i).setDelOption(false);
            all_memory_arraylist.get(i).setDelImage(false);
        }
        videoMemoryAllAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles the selection of one item; pos must be a valid index.
     */
    public void getDeleteImagesAll(int pos) {
        if (all_memory_arraylist.get(pos).isDelImage()) {
            all_memory_arraylist.get(pos).setDelImage(false);
        } else {
            all_memory_arraylist.get(pos).setDelImage(true);
        }
        videoMemoryAllAdapter.notifyDataSetChanged();

    }


    public void onReceived(int code) {

       /* Code 1 is for delete  Icon Action from toolbar click
        code 2 is for hide delete mode on back press
        */
        if (code == 2) {
            hideAlldelOptionAll();
        } else if (code == 1) {

            // With nothing selected, an alert asks for a selection and no request is sent.
            if (totalDelIds() == 0) {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_selected_item));
            } else {
                deleteApiCall();
            }

        }
    }

    /**
     * deletMediaIds starts with a comma whenever anything is selected, so the comma is stripped:
     * ",12,15" becomes "12,15".
     */
    public void deleteApiCall() {
        String delete_ids_str = "";

        try {
            if (deletMediaIds().startsWith(",")) {
                delete_ids_str = deletMediaIds().substring(1);
            } else {
                delete_ids_str = deletMediaIds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Not stored in page_response, so clearData does not cancel a pending delete.
        AsyncHttpResponse response = new AsyncHttpResponse(this, 0);

        RequestParams params = new RequestParams();
        params.put("mediaIds", delete_ids_str);

        response.postAsyncHttp("https://backend.example/api/mobapp/v1/deleteUserMedia", params, sm.getStringData("token"));
    }


    /**
     * Builds a comma-prefixed id list in list order, e.g. ",12,15"; empty when nothing is
     * selected.
     */
    public String deletMediaIds() {
        String del_ids = "";
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            if (all_memory_arraylist.get(i).isDelImage()) {
                del_ids = del_ids + "," + all_memory_arraylist.get(i).getMediaId();
            }
        }

        return del_ids;
    }

    /**
     * Counts the selected items; onReceived uses a count of zero to block an empty delete.
     */
    public int totalDelIds() {
        int total_count = 0;
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            if (all_memory_arraylist.get(i).isDelImage()) {
                total_count++;
            }
        }

        return total_count;
    }

}
