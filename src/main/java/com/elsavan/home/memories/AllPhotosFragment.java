/*
 * Shows the session user's media of the image type in a four-column grid, fetched from the server
 * in pages of 25 and optionally narrowed to one date picked in a dialog. Page requests go out
 * through photoMemoryApiCall, and replies come back through onAsyncHttpResponseGet, which routes
 * them by URL to setMemData (append to the shared list) or setDeleteData. The list, its adapter
 * and the min/max window are shared state. Each reset path (onResume, clearSearch, searchApiCall)
 * clears the list and resets the window to 0–25 before it requests again. Deletion is driven by
 * the host activity through onReceived: items are flagged in the grid, their ids go out as one
 * comma-separated string, and flagged items are dropped locally only after the server reports
 * success.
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
import com.elsavan.handlers.AllPhotoAdapter;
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
 * Must be hosted by MyMemoriesActivity, because several methods cast getActivity() to it. It is
 * also the adapter's callback target, the HTTP listener for both requests and the date picker's
 * listener.
 */
public class AllPhotosFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener, MyMemoriesActivity.DataReceivedListener, AppAlertsDialog.AppAlertsDialogListener, View.OnClickListener {
    RecyclerView photo_memory_all_rv;
    AllPhotoAdapter photoMemoryAllAdapter;
    ArrayList<PhotoMemoryModel> all_memory_arraylist;
    SessionManager sm;
    String media_time;
    TextView all_photos_date_tv;
    LinearLayout all_photos_date_clear_ll;
    /**
     * Sent as searchDate on every page request. onResume and clearSearch reset it to the empty
     * string, and the picker callback sets it through searchApiCall.
     */
    String selected_date = "";
    GridLayoutManager manager;
    /**
     * Paging window sent to the server. min moves up by 25 per extra page and max is always min +
     * 25, so after two extra pages min is 50 and max is 75.
     */
    int min = 0;
    int max = 25;
    /**
     * Server-reported media total (userMediaCount) from the last successful page. The scroll
     * listener asks for another page only while it exceeds min.
     */
    int pro_count = 0;
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    /**
     * Gate so that one arrival at the bottom fires at most one page request. It is cleared on that
     * arrival and set again by the next onScrolled.
     */
    private boolean loading = true;
    // The last page request: clearData cancels it, so an older reply can't fill the emptied list.
    AsyncHttpResponse page_response;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_photos, container, false);
        initUI(view);
        return view;
    }

    /**
     * Reads the opening arguments first. A missing bundle or "acti_from" key throws, the exception
     * is caught and media_time stays null, which is then sent as timeType.
     */
    public void initUI(View view) {
        try {
            if (getArguments().getString("acti_from").equals("PhotoMemoryFragment")) {
                media_time = getArguments().getString("time");
                AppLog.LOGV("data---->" + media_time);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only warns about connectivity. Setup and the first request still go ahead.
        if (!AppMethods.isConnectingToInternet(getActivity())) {
            AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_no_internet));
        }
        ((MyMemoriesActivity) getActivity()).setDataReceivedListener(this);
        sm = new SessionManager(getActivity());
        all_memory_arraylist = new ArrayList<>();
        manager = new GridLayoutManager(getActivity(), 4);
        photo_memory_all_rv = (RecyclerView) view.findViewById(R.id.photo_memory_all_rv);
        photo_memory_all_rv.setLayoutManager(manager);
        photoMemoryAllAdapter = new AllPhotoAdapter(getActivity(), all_memory_arraylist, this);
        photo_memory_all_rv.setAdapter(photoMemoryAllAdapter);
        all_photos_date_tv = (TextView) view.findViewById(R.id.all_photos_date_tv);
        all_photos_date_clear_ll = (LinearLayout) view.findViewById(R.id.all_photos_date_clear_ll);
        all_photos_date_tv.setOnClickListener(this);
        all_photos_date_clear_ll.setOnClickListener(this);
        photo_memory_all_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //Bottom Scroll method
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                if (loading) {
                    // Reached bottom when the visible rows plus the first visible position cover
                    // the whole list. For example, 8 visible from position 17 of 25 gives 25 >=
                    // 25.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // With pro_count 20: 20 > 0 moves the window to 25–50 and requests it. The
                        // next bottom check finds 20 > 25 false and stops. The gate stays cleared
                        // either way.
                        if (pro_count > min) {
                            min = min + 25;
                            max = min + 25;
                            photoMemoryApiCall(selected_date);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement re-arms the gate, so the next idle state at the bottom can
                // page again.
                loading = true;
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_photos_date_clear_ll:
                clearSearch();
                break;
            case R.id.all_photos_date_tv:
                showDatePickerDialog();
                break;
            default:
                break;
        }

    }

    public void searchApiCall(String date) {
        // Clearing first cancels the pending page request, so a reply for the previous filter
        // cannot append to the new results.
        clearData();
        selected_date = date;
        min = 0;
        max = 25;
        photoMemoryApiCall(selected_date);
    }

    @Override
    public void onResume() {
        super.onResume();
        selected_date = "";
        clearData();
        min = 0;
        max = 25;
        all_photos_date_tv.setText(selected_date);
        photoMemoryApiCall(selected_date);
    }

    /**
     * Same reset as onResume, plus telling the host activity to hide its delete icon, since
     * selection flags vanish with the cleared list.
     */
    public void clearSearch() {
        selected_date = "";
        clearData();
        min = 0;
        max = 25;
        all_photos_date_tv.setText(selected_date);
        photoMemoryApiCall(selected_date);
        ((MyMemoriesActivity) getActivity()).hidedelIcon();
    }

    public void clearData() {
        if (page_response != null) page_response.cancel();
        all_memory_arraylist.clear();
        // Notifying right after clear keeps the grid from binding positions that no longer exist
        // in the list.
        photoMemoryAllAdapter.notifyDataSetChanged();
    }

    public void showDatePickerDialog() {
        AppAlertsDialog appAlertsDialog = new AppAlertsDialog(this);
        appAlertsDialog.showDatePickerAlert(this);
    }


    /**
     * pos must be a valid index into the current list. The whole model is passed as the extra, not
     * just its media path.
     */
    public void gotoVideoPlayer(int pos) {
        Intent videoPlayer = new Intent(getActivity(), VideoPlayerActivity.class);
        videoPlayer.putExtra("acti_from", "PhotoMemoryFragment");
        videoPlayer.putExtra("video_player_uri", all_memory_arraylist.get(pos));
        startActivity(videoPlayer);
    }


    public void photoMemoryApiCall(String searchDate) {
        // Each new page request replaces page_response, so clearData can cancel only the most
        // recent one. Request code 0 is shared with the delete call, so replies are told apart by
        // URL.
        AsyncHttpResponse response = page_response = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", sm.getStringData("userId"));
        params.put("mediaType", AppConstants.constaValues.image);
        params.put("timeType", media_time);
        params.put("searchDate", searchDate);
        params.put("min", min);
        params.put("max", max);
        response.postAsyncHttp("https://social-app.example/api/mobapp/v1/userPosts", params, sm.getStringData("token"));
    }

    /**
     * Only status "1" updates pro_count and appends posts in server order. Any other status leaves
     * the list as it was but still refreshes the adapter.
     */
    public void setMemData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");

            if (status.equals("1")) {
                pro_count = jsonObject.getInt("userMediaCount");
                String userMediaBasePath = jsonObject.getString("userMediaBasePath");
                JSONArray userPosts = jsonObject.getJSONArray("userPosts");
                // A post missing any of these keys makes getString throw. The catch below stops
                // the loop, so posts parsed before it stay in the list and no refresh happens.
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
                    // The base path comes from the response root and is copied into every model of
                    // that page.
                    model.setUserMediaBasePath(userMediaBasePath);
                    // New items start outside selection mode and unselected, even when selection
                    // mode is active for older items.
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
            photoMemoryAllAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns selection mode on for every item currently loaded and shows the host's delete icon.
     */
    public void updateDelOptionAll() {
        ((MyMemoriesActivity) getActivity()).showDeleteIcon();
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            all_memory_arraylist.get(i).setDelOption(true);
        }
        photoMemoryAllAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles one item's selected-for-delete flag. The count of these flags is what totalDelIds
     * and deletMediaIds read.
     */
    public void getDeleteImagesAll(int pos) {
        if (all_memory_arraylist.get(pos).isDelImage()) {
            all_memory_arraylist.get(pos).setDelImage(false);
        } else {
            all_memory_arraylist.get(pos).setDelImage(true);
        }
        photoMemoryAllAdapter.notifyDataSetChanged();
    }

    /**
     * Clears both the selection-mode and the selected flag on every item, leaving the grid in
     * plain view.
     */
    public void hideAlldelOptionAll() {
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            all_memory_arraylist.get(i).setDelOption(false);
            all_memory_arraylist.get(i).setDelImage(false);
        }
        photoMemoryAllAdapter.notifyDataSetChanged();
    }


    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Matching by URL substring is the only way to route these replies, since both request
        // types use the same code.
        if (URL.contains("https://social-app.example/api/mobapp/v1/userPosts")) {
            setMemData(response);
        } else if (URL.contains("https://social-app.example/api/mobapp/v1/deleteUserMedia")) {
            setDeleteData(response);
        }
    }

    public void setDeleteData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            // The server message is shown whatever the status. Local items are removed only on
            // status "1", so a failed delete keeps the selection intact.
            AppAlertsDialog.AlertDialogOK(getActivity(), message);
            if (status.equals("1")) {
                updateDataAfterDelete();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateDataAfterDelete() {
        // walk backwards so removals don't skip the following item
        for (int i = all_memory_arraylist.size() - 1; i >= 0; i--) {
            if (all_memory_arraylist.get(i).isDelImage()) {
                all_memory_arraylist.remove(i);
            }
        }
        photoMemoryAllAdapter.notifyDataSetChanged();
        // Clears flags on the remaining items so the grid leaves selection mode after a successful
        // delete.
        hideAlldelOptionAll();
        ((MyMemoriesActivity) getActivity()).hidedelIcon();
    }

    @Override
    public void onReceived(int code) {
        // Code 2 cancels selection and code 1 confirms deletion. Other codes are ignored.
        if (code == 2) {
            hideAlldelOptionAll();
        } else if (code == 1) {
            // With nothing selected, no request is sent and the user gets an alert instead.
            if (totalDelIds() == 0) {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_selected_item));
            } else {
                deleteApiCall();
            }
        }
    }

    public int totalDelIds() {
        int total_count = 0;
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            if (all_memory_arraylist.get(i).isDelImage()) {

                total_count++;
            }
        }
        return total_count;
    }

    public void deleteApiCall() {
        String delete_ids_str = "";
        try {
            // deletMediaIds always prefixes each id with a comma, so the leading one is removed.
            // Ids 7 and 9 give ",7,9", which becomes "7,9". No selection gives an empty string.
            if (deletMediaIds().startsWith(",")) {
                delete_ids_str = deletMediaIds().substring(1);
            } else {
                delete_ids_str = deletMediaIds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AsyncHttpResponse response = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("mediaIds", delete_ids_str);
        response.postAsyncHttp("https://social-app.example/api/mobapp/v1/deleteUserMedia", params, sm.getStringData("token"));
    }

    /**
     * Walks the list in display order, so the ids follow the order of items in the grid.
     */
    public String deletMediaIds() {
        String del_ids = "";
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            if (all_memory_arraylist.get(i).isDelImage()) {
                del_ids += "," + all_memory_arraylist.get(i).getMediaId();
            }
        }
        return del_ids;
    }

    @Override
    public void onAlertTypeGET(int type) throws Exception {

    }

    @Override
    public void onAlertTypeGET(String date) throws Exception {
        // The text view shows the reformatted date, but the raw picker string is what
        // searchApiCall sends as searchDate.
        all_photos_date_tv.setText(AppMethods.changeDateformatDDMMYY(date));
        searchApiCall(date);
    }


}
