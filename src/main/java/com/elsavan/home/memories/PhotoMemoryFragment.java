/*
 * Shows the signed-in user's image posts in two grids, both filled from the same userPosts
 * endpoint: one from a request with timeType "1" and one with timeType "2". onResume sends both
 * requests and empties the lists. onAsyncHttpResponseGet routes each reply by URL, and setMainData
 * then picks the target list by the timeType echoed in the reply. Deletion is driven by the host
 * HomeMenuActivity through onReceived: each item carries delOption and delImage flags that the
 * grid methods toggle, deletMediaIds joins the flagged ids, and a confirmed dialog leads to
 * deleteApiCall. A successful delete reply removes those items from both lists.
 */
package com.elsavan.home.memories;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.alerts.AlertsConfirm;
import com.elsavan.handlers.PhotoMemoryAdapter;
import com.elsavan.handlers.PhotoMemoryAllAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.PhotoMemoryModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for HTTP replies, commands from the host activity and confirm-dialog results, and
 * handles all three on the same two lists.
 */
public class PhotoMemoryFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener, HomeMenuActivity.DataReceivedListener, AlertsConfirm.AppAlertsDialogConfimListener {

    RecyclerView photo_memory_near_rv, photo_memory_all_rv;
    TextView photo_memory_near_tv;
    PhotoMemoryAdapter photoMemoryAdapter;
    PhotoMemoryAllAdapter photoMemoryAllAdapter;
    ImageView photo_memory_all_iv, photo_memory_show_iv;
    /**
     * min and max are never changed here and are sent as the paging bounds of both userPosts
     * requests.
     */
    String min = "0";
    String max = "7";
    SessionManager sm;
    GridLayoutManager manager;
    /**
     * These are the same list objects handed to the two adapters, so every change below must be
     * followed by notifyDataSetChanged on the matching adapter.
     */
    ArrayList<PhotoMemoryModel> near_arraylist, all_memory_arraylist;

    /**
     * True from the moment initUI runs until the current instance's view is destroyed.
     */
    static final boolean isInstantiated() {
        return instance != null;
    }

    /**
     * Fails fast with a RuntimeException instead of returning null when no view is alive.
     */
    public static final PhotoMemoryFragment instance() {
        if (instance == null) {
            throw new RuntimeException("PhotoMemoryFragment not instantiated yet");
        }
        return instance;
    }

    /**
     * Set in initUI and cleared in onDestroyView, so it points only to a fragment whose view
     * exists.
     */
    private static PhotoMemoryFragment instance = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_memory, container, false);
        initUI(view);
        return view;
    }

    public void initUI(View view) {
        // Published here, during view creation, so instance() works as soon as the view is built.
        instance = this;
        sm = new SessionManager(getActivity());

        near_arraylist = new ArrayList<>();
        all_memory_arraylist = new ArrayList<>();

        manager = new GridLayoutManager(getActivity(), 5);

        photo_memory_near_rv = (RecyclerView) view.findViewById(R.id.photo_memory_near_rv);
        photo_memory_all_rv = (RecyclerView) view.findViewById(R.id.photo_memory_all_rv);
        photo_memory_show_iv = (ImageView) view.findViewById(R.id.photo_memory_show_iv);



        photo_memory_all_iv = (ImageView) view.findViewById(R.id.photo_memory_all_iv);
        photo_memory_near_tv = (TextView) view.findViewById(R.id.photo_memory_near_tv);

        // Both grids use four columns from AppMethods.
        photo_memory_near_rv.setLayoutManager(AppMethods.getGridLayoutWithOutScroll(getActivity(), 4));
        photo_memory_all_rv.setLayoutManager(AppMethods.getGridLayoutWithOutScroll(getActivity(), 4));


        // Each adapter wraps the fragment's own list, which it later renders after the fragment
        // appends, removes or flags items.
        photoMemoryAdapter = new PhotoMemoryAdapter(getActivity(), near_arraylist, this);
        photoMemoryAllAdapter = new PhotoMemoryAllAdapter(getActivity(), all_memory_arraylist, this);
        photo_memory_near_rv.setAdapter(photoMemoryAdapter);
        photo_memory_all_rv.setAdapter(photoMemoryAllAdapter);

        ((HomeMenuActivity) getActivity()).setDataReceivedListener(this);


        // The icon for the timeType "2" grid opens the full list with time "2", matching that
        // request's timeType.
        photo_memory_all_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list only shows a toast, so MyMemoriesActivity is never opened with
                // nothing to show.
                if (all_memory_arraylist.size() == 0) {
                    AppAlertsDialog.showTempToast(getActivity(), "No data");
                } else {
                    gotoShowallPhotos("2");
                }
            }
        });

        // The icon for the timeType "1" grid opens the full list with time "1".
        photo_memory_show_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (near_arraylist.size() == 0) {
                    AppAlertsDialog.showTempToast(getActivity(), "No data");
                } else {
                    gotoShowallPhotos("1");
                }
            }
        });
    }


    /**
     * time is passed through as the "time" extra, and callers use "1" or "2", the same values as
     * the request timeType.
     */
    public void gotoShowallPhotos(String time) {
        Intent intent = new Intent(getActivity(), MyMemoriesActivity.class);
        intent.putExtra("acti_from", "PhotoMemoryFragment");
        intent.putExtra("time", time);
        startActivity(intent);
    }


    /**
     * pos indexes near_arraylist and must be in range, or get throws IndexOutOfBoundsException.
     * The whole model object is sent as the extra.
     */
    public void gotoVideoPlayer(int pos) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("acti_from", "PhotoMemoryFragment");
        intent.putExtra("video_player_uri", near_arraylist.get(pos));
        startActivity(intent);
    }

    /**
     * Same as gotoVideoPlayer, but pos indexes all_memory_arraylist.
     */
    public void gotoVideoPlayerAll(int pos) {
        Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("acti_from", "PhotoMemoryFragment");
        intent.putExtra("video_player_uri", all_memory_arraylist.get(pos));
        startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the fragment that owns the static reference clears it and unregisters from the
        // activity, so tearing down an older view never detaches a newer instance.
        if (instance == this) {
            instance = null;
            ((HomeMenuActivity) getActivity()).setDataReceivedListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests use an empty searchDate.
        photoMemoryMonthApiCall("");
        photoMemoryAllApiCall("");
        // The lists are emptied after the requests are issued. The parsers append rather than
        // replace, so this relies on the replies arriving after onResume returns; otherwise a
        // reply's rows would be wiped.
        clearAllData();
    }


    /**
     * Requests the user's own image posts with timeType "1". The reply lands in near_arraylist
     * through setMainData.
     */
    public void photoMemoryMonthApiCall(String searchDate) {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        // otherUserId is the session's own userId, so only the user's own posts are requested.
        params.put("otherUserId", sm.getStringData("userId"));
        params.put("mediaType", AppConstants.constaValues.image);
        params.put("timeType", "1");
        params.put("searchDate", searchDate);
        params.put("min", min);
        params.put("max", max);
        asyncHttpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/userPosts", params, sm.getStringData("token"));
    }


    /**
     * Identical to photoMemoryMonthApiCall except for timeType "2", whose reply fills
     * all_memory_arraylist.
     */
    public void photoMemoryAllApiCall(String searchDate) {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("otherUserId", sm.getStringData("userId"));
        params.put("mediaType", AppConstants.constaValues.image);
        params.put("timeType", "2");
        params.put("searchDate", searchDate);
        params.put("min", min);
        params.put("max", max);
        asyncHttpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/userPosts", params, sm.getStringData("token"));
    }

    public void deleteApiCall() {
        String delete_ids_str = "";
        try {
            // deletMediaIds returns a leading comma when anything is flagged. For example,
            // ",12,15" is sent as "12,15". With nothing flagged it returns "", which passes
            // through unchanged.
            if ((deletMediaIds().startsWith(","))) {
                delete_ids_str = deletMediaIds().substring(1);
            } else {
                delete_ids_str = deletMediaIds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request is sent even if the id string is empty. onReceived normally prevents that by
        // checking totalDelIds first.
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("mediaIds", delete_ids_str);
        asyncHttpResponse.postAsyncHttp("https://api.example/api/mobapp/v1/deleteUserMedia", params, sm.getStringData("token"));
    }


    /**
     * Parses a timeType "1" reply and appends one model per entry of userPosts to near_arraylist.
     */
    public void setMemData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {

                String userMediaCount = jsonObject.getString("userMediaCount");
                // The reply-level base path is copied into every model built from this reply.
                String userMediaBasePath = jsonObject.getString("userMediaBasePath");

                JSONArray jsonArray = jsonObject.getJSONArray("userPosts");
                // A post missing any of the keys read below makes getString throw. That ends the
                // loop, leaves the earlier posts already appended, and skips the adapter notify.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject post = jsonArray.getJSONObject(i);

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


                    PhotoMemoryModel photoMemoryModel = new PhotoMemoryModel();

                    photoMemoryModel.setUserId(userId);
                    photoMemoryModel.setMediaId(mediaId);
                    photoMemoryModel.setMediaType(mediaType);
                    photoMemoryModel.setMedia(media);
                    photoMemoryModel.setMediaThumb(mediaThumb);
                    photoMemoryModel.setAirlineIds(airlineIds);
                    photoMemoryModel.setLocation(location);
                    photoMemoryModel.setLatitude(latitude);
                    photoMemoryModel.setLongitude(longitude);
                    photoMemoryModel.setLovedItCount(lovedItCount);
                    photoMemoryModel.setBeenThereCount(beenThereCount);
                    photoMemoryModel.setUserMediaBasePath(userMediaBasePath);
                    // New items start outside delete mode and unselected, even if the grid was in
                    // delete mode before.
                    photoMemoryModel.setDelOption(false);
                    photoMemoryModel.setDelImage(false);
                    photoMemoryModel.setCity(city);
                    photoMemoryModel.setState(state);
                    photoMemoryModel.setCountry(country);
                    photoMemoryModel.setLocationStatus(locationStatus);
                    photoMemoryModel.setLovedItStatus(lovedItStatus);
                    photoMemoryModel.setBeenThereStatus(beenThereStatus);

                    near_arraylist.add(photoMemoryModel);
                }
                // Here the notify runs only when status is "1".
                photoMemoryAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as setMemData, but the items go to all_memory_arraylist.
     */
    public void setMemDataAll(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {

                String userMediaCount = jsonObject.getString("userMediaCount");
                String userMediaBasePath = jsonObject.getString("userMediaBasePath");
                JSONArray jsonArray = jsonObject.getJSONArray("userPosts");

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject post = jsonArray.getJSONObject(i);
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

                    PhotoMemoryModel photoMemoryModel = new PhotoMemoryModel();

                    photoMemoryModel.setMediaId(mediaId);
                    photoMemoryModel.setMediaType(mediaType);
                    photoMemoryModel.setMedia(media);
                    photoMemoryModel.setMediaThumb(mediaThumb);
                    photoMemoryModel.setAirlineIds(airlineIds);
                    photoMemoryModel.setLocation(location);
                    photoMemoryModel.setLatitude(latitude);
                    photoMemoryModel.setLongitude(longitude);
                    photoMemoryModel.setLovedItCount(lovedItCount);
                    photoMemoryModel.setBeenThereCount(beenThereCount);
                    photoMemoryModel.setUserMediaBasePath(userMediaBasePath);
                    photoMemoryModel.setDelOption(false);
                    photoMemoryModel.setDelImage(false);
                    photoMemoryModel.setUserId(userId);
                    photoMemoryModel.setCity(city);
                    photoMemoryModel.setState(state);
                    photoMemoryModel.setCountry(country);
                    photoMemoryModel.setLocationStatus(locationStatus);
                    photoMemoryModel.setLovedItStatus(lovedItStatus);
                    photoMemoryModel.setBeenThereStatus(beenThereStatus);

                    all_memory_arraylist.add(photoMemoryModel);
                }
            }
            // Unlike setMemData, this notify also runs when status is not "1", as long as parsing
            // got this far.
            photoMemoryAllAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        // Both list requests share this exact URL, so the reply itself must say which list it
        // belongs to. Delete replies are matched with contains.
        if (URL.equals("https://api.example/api/mobapp/v1/userPosts")) {
            setMainData(response);
        } else if (URL.contains("https://api.example/api/mobapp/v1/deleteUserMedia")) {
            setDeleteData(response);
        }
    }

    /**
     * Each list is notified right after it is cleared, so neither adapter draws stale positions.
     */
    public void clearAllData() {
        all_memory_arraylist.clear();
        photoMemoryAllAdapter.notifyDataSetChanged();
        near_arraylist.clear();
        photoMemoryAdapter.notifyDataSetChanged();
    }

    /**
     * Reads status and timeType, then hands the same raw string to the matching parser, which
     * parses it again. Replies with other timeType values, or with a status other than "1", are
     * dropped.
     */
    public void setMainData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            if (status.equals("1")) {
                String timeType = jsonObject.getString("timeType");
                if (timeType.equals("1")) {
                    setMemData(response);
                } else if (timeType.equals("2")) {
                    setMemDataAll(response);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setDeleteData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            String message = jsonObject.getString("message");
            // The server message is shown whatever the status. Only status "1" updates the lists.
            AppAlertsDialog.AlertDialogOK(getActivity(), message);

            if (status.equals("1")) {
                updateDataAfterDelete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes every item whose id is in the flagged set from both lists. For example, ",12,15"
     * becomes ",12,15,": an item with id "12" matches ",12,", and one with id "1" does not,
     * because ",1," is absent.
     */
    public void updateDataAfterDelete() {
        // The ids sent to the server (",1,2,"): the same media can be listed in both grids.
        String deleted = deletMediaIds() + ",";
        // Walking backwards keeps remove(i) from shifting items that have not been checked yet.
        for (int i = all_memory_arraylist.size() - 1; i >= 0; i--) {
            if (deleted.contains("," + all_memory_arraylist.get(i).getMediaId() + ",")) {
                all_memory_arraylist.remove(i);
            }
        }
        for (int i = near_arraylist.size() - 1; i >= 0; i--) {
            if (deleted.contains("," + near_arraylist.get(i).getMediaId() + ",")) {
                near_arraylist.remove(i);
            }
        }
        // Both adapters are notified because either list may have lost items.
        photoMemoryAdapter.notifyDataSetChanged();
        photoMemoryAllAdapter.notifyDataSetChanged();

        // This must run after the id string is built, because these calls clear every delImage
        // flag and deletMediaIds would then return "".
        hideAlldelOptionAll();
        hideAlldelOption();
        ((HomeMenuActivity) getActivity()).hideDeleteIcon();
    }

    /**
     * Puts the timeType "1" grid into delete mode by setting delOption on each of its items.
     * Existing selections are left as they are.
     */
    public void updateDelOption() {
        ((HomeMenuActivity) getActivity()).showDeleteIcon();
        for (int i = 0; i < near_arraylist.size(); i++) {
            near_arraylist.get(i).setDelOption(true);
        }
        photoMemoryAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves delete mode for the timeType "1" grid and drops every selection in it.
     */
    public void hideAlldelOption() {
        for (int i = 0; i < near_arraylist.size(); i++) {
            near_arraylist.get(i).setDelOption(false);
            near_arraylist.get(i).setDelImage(false);
        }
        photoMemoryAdapter.notifyDataSetChanged();
    }

    /**
     * Flips one item's selection; pos must be a valid index into near_arraylist.
     */
    public void getDeleteImages(int pos) {
        if (near_arraylist.get(pos).isDelImage()) {
            near_arraylist.get(pos).setDelImage(false);
        } else {
            near_arraylist.get(pos).setDelImage(true);
        }
        photoMemoryAdapter.notifyDataSetChanged();
    }

    /**
     * Same as updateDelOption for the timeType "2" grid.
     */
    public void updateDelOptionAll() {
        ((HomeMenuActivity) getActivity()).showDeleteIcon();

        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            all_memory_arraylist.get(i).setDelOption(true);
        }
        photoMemoryAllAdapter.notifyDataSetChanged();
    }

    /**
     * Same as hideAlldelOption for the timeType "2" grid.
     */
    public void hideAlldelOptionAll() {
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            all_memory_arraylist.get(i).setDelOption(false);
            all_memory_arraylist.get(i).setDelImage(false);
        }
        photoMemoryAllAdapter.notifyDataSetChanged();
    }

    /**
     * Same as getDeleteImages for all_memory_arraylist.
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
     * Builds a comma-prefixed id list from both lists, near_arraylist first. For example, flagged
     * ids 12 and 15 give ",12,15". A media flagged in both lists appears twice, and nothing
     * flagged gives "".
     */
    public String deletMediaIds() {
        String del_ids = "";
        for (int i = 0; i < near_arraylist.size(); i++) {
            if (near_arraylist.get(i).isDelImage()) {
                del_ids = del_ids + "," + near_arraylist.get(i).getMediaId();
            }
        }
        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            if (all_memory_arraylist.get(i).isDelImage()) {
                del_ids = del_ids + "," + all_memory_arraylist.get(i).getMediaId();
            }
        }
        return del_ids;
    }

    /**
     * The activity sends code 2 to leave delete mode in both grids and code 1 to delete. Code 1
     * warns when nothing is selected and otherwise asks for confirmation. Other codes are ignored.
     */
    @Override
    public void onReceived(int code) {
        if (code == 2) {
            hideAlldelOption();
            hideAlldelOptionAll();
        } else if (code == 1) {
            if (totalDelIds() == 0) {
                AppAlertsDialog.AlertDialogOK(getActivity(), getResources().getString(R.string.alert_please_selected_item));
            } else {
                deleteConfirm();
            }
        }
    }


    /**
     * The fragment is the dialog's listener, so the user's answer comes back through
     * onAlertTypeGET. from_type is passed as 0.
     */
    public void deleteConfirm() {
        AlertsConfirm alertsConfirm = new AlertsConfirm(this);
        alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources().getString(R.string.alert_want_to_delete_media), 0);
    }

    @Override
    public void onAlertTypeGET(int type, int from_type) throws Exception {
        // Only type 31 starts the delete request. Every other type does nothing.
        if (type == 31) {
            deleteApiCall();
        }
    }

    /**
     * Counts flagged items across both lists, so the count always matches the number of ids
     * deletMediaIds would join, duplicates included.
     */
    public int totalDelIds() {
        int total_count = 0;
        for (int i = 0; i < near_arraylist.size(); i++) {
            if (near_arraylist.get(i).isDelImage()) {
                total_count++;
            }
        }

        for (int i = 0; i < all_memory_arraylist.size(); i++) {
            if (all_memory_arraylist.get(i).isDelImage()) {
                total_count++;
            }
        }
        return total_count;
    }


}
