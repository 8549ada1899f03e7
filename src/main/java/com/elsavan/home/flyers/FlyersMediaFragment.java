/*
 * Shows two horizontally scrolling grids of media, one nearby and one global, and fills each of
 * them page by page from the same flyers-media endpoint. Each list has its own offset window,
 * server total and loading flag. A scroll listener asks for the next ten items when the end is
 * reached and the server total is still above the current offset. Every reply comes back through
 * onAsyncHttpResponseGet to setFlyerMainData, which picks the list from the reply's nearByOrGlobal
 * value and re-opens that list's loading flag. A search cancels both requests, clears the lists
 * and starts again at the first page.
 */
package com.elsavan.home.flyers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsavan.R;
import com.elsavan.handlers.FlyersMediaGlobalAdapter;
import com.elsavan.handlers.FlyersMediaNearbyAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.FlyersMediaModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.AppAlertsDialog;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlyersMediaFragment extends BaseFragment implements View.OnClickListener, AsyncHttpResponse.AsyncHttpResponseListener {


    /**
     * Icons that open the full list of one section; their clicks are handled in onClick.
     */
    ImageView flyers_users_near_iv, flyers_users_global_iv;
    RecyclerView flyers_users_near_rv,
            flyers_users_global_rv;
    /**
     * These same list objects are handed to the adapters in initUI; replies append to them and
     * then notify the adapter.
     */
    ArrayList<FlyersMediaModel> nearByArraylist;
    ArrayList<FlyersMediaModel> globalArraylist;
    FlyersMediaNearbyAdapter nearbyAdapter;
    FlyersMediaGlobalAdapter globalAdapter;
    SessionManager sm;
    /**
     * Current search text, reused by the scroll listeners so that later pages keep the same filter
     * as the first page.
     */
    String search_key = "";
    /**
     * Kept so that searchApi can cancel the latest request of each list.
     */
    AsyncHttpResponse nearResponse, globalResponse;

    GridLayoutManager nearManager;
    GridLayoutManager globalManager;

    /**
     * Nearby page window sent as min and max; scrolling moves min by 10 and sets max to min + 10.
     */
    int min = 0;
    int max = 10;

    /**
     * Nearby total from the last reply's totalNearByMedia, compared with min to decide whether
     * another page exists.
     */
    int pro_count = 0;


    /**
     * Window for the global list, moved the same way as min and max.
     */
    int min_all = 0;
    int max_all = 10;

    /**
     * Global total from the last reply's totalGlobalMedia.
     */
    int pro_count_all = 0;

    /**
     * One flag per list, so the two lists page independently; both start true so the first settle
     * at the end can load a page.
     */
    private boolean loading = true;
    private boolean loading_all = true;
    /**
     * Scratch counts read from the layout managers each time a list's scroll state changes.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int pastVisiblesItems_all, visibleItemCount_all, totalItemCount_all;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flyers_media, container,
                false);

        initUI(view);

        return view;
    }

    /**
     * Lists are created before the adapters that receive them, and offsets are reset so a
     * recreated view starts at the first page. The first page of each section is then requested
     * with the current search key.
     */
    public void initUI(View view) {
        sm = new SessionManager(getActivity());

        flyers_users_near_iv = (ImageView) view.findViewById(R.id.flyers_users_near_iv);
        flyers_users_global_iv = (ImageView) view.findViewById(R.id.flyers_users_global_iv);

        flyers_users_near_rv = (RecyclerView) view.findViewById(R.id.flyers_users_near_rv);
        flyers_users_global_rv = (RecyclerView) view.findViewById(R.id.flyers_users_global_rv);

        nearByArraylist = new ArrayList<FlyersMediaModel>();
        globalArraylist = new ArrayList<FlyersMediaModel>();
        min = 0;
        max = 10;
        min_all = 0;
        max_all = 10;

        nearbyAdapter = new FlyersMediaNearbyAdapter(getActivity(), nearByArraylist, this);
        globalAdapter = new FlyersMediaGlobalAdapter(getActivity(), globalArraylist, this);

        // With horizontal orientation the span count is the number of rows: one row for nearby,
        // two rows for global.
        nearManager = new GridLayoutManager(getActivity(), 1);
        globalManager =  new GridLayoutManager(getActivity(), 2);

        nearManager.setOrientation(GridLayoutManager.HORIZONTAL);
        globalManager.setOrientation(GridLayoutManager.HORIZONTAL);

        flyers_users_near_rv.setLayoutManager(nearManager);
        flyers_users_global_rv.setLayoutManager(globalManager);

        flyers_users_near_rv.setAdapter(nearbyAdapter);
        flyers_users_global_rv.setAdapter(globalAdapter);

        flyers_users_near_iv.setOnClickListener(this);
        flyers_users_global_iv.setOnClickListener(this);

        nearByMediaApi(search_key);
        globalMediaApi(search_key);


        flyers_users_near_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int recyclerViewState) {
            super.onScrollStateChanged(recyclerView, recyclerViewState);
            // Example: 3 visible children starting at position 7 of 10 items gives 3 + 7 = 10,
            // which is >= 10, so the end is reached.
            visibleItemCount = nearManager.getChildCount();
            totalItemCount = nearManager.getItemCount();
            pastVisiblesItems = nearManager.findFirstVisibleItemPosition();
            // The flag is cleared after the end is reached, so a second settle at the same place
            // sends no request. The page's reply sets it again, so a new request waits for the
            // last one to be handled.
            if (loading) {
                // reached the end of the list: request the next page of 10 if more remain
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    loading = false;
                    // Example: with pro_count 25 and min 0, successive ends request min 10/max 20,
                    // then 20/30, then 30/40. After that, 25 > 30 fails and no further request is
                    // sent.
                    if(pro_count>min){
                        min = min+10;
                        max = min+10;
                        nearByMediaApi(search_key);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    });


        flyers_users_global_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int recyclerViewState) {
            super.onScrollStateChanged(recyclerView, recyclerViewState);
            // Same end test for the global list on its own counters; with two rows, getChildCount
            // counts the visible cells of both rows.
            visibleItemCount_all = globalManager.getChildCount();
            totalItemCount_all = globalManager.getItemCount();
            pastVisiblesItems_all = globalManager.findFirstVisibleItemPosition();
            if (loading_all) {
                // reached the end of the list: request the next page of 10 if more remain
                if ((visibleItemCount_all + pastVisiblesItems_all) >= totalItemCount_all) {
                    loading_all = false;
                    // Advances the global window by 10 only while the server total is above the
                    // current offset.
                    if(pro_count_all>min_all){
                        min_all = min_all+10;
                        max_all = min_all+10;

                        globalMediaApi(search_key);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    });


    }


    /**
     * Opens a section's full list only when it has items, otherwise shows a short "No data" toast.
     * Types "1" and "2" match the nearByOrGlobal values sent in the requests.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.flyers_users_near_iv:
                if(nearByArraylist.size() == 0){                            AppAlertsDialog.showTempToast(getActivity(), "No data");
                }else {
                    gotoShowAllMedia("1");
                }
                break;

            case R.id.flyers_users_global_iv:
                if(globalArraylist.size() == 0){                            AppAlertsDialog.showTempToast(getActivity(), "No data");
                }else {
                    gotoShowAllMedia("2");
                }

                break;
        }
    }

    /**
     * Starts FlyersActivity with the section type and "FlyersMediaFragment" under acti_from.
     */
    public void gotoShowAllMedia(String type){
        Intent intent = new Intent(getActivity(), FlyersActivity.class);
        intent.putExtra("acti_from", "FlyersMediaFragment");
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Empties both lists, refreshes the adapters so no old items stay on screen, and resets both
     * windows to the first page. The totals and loading flags are left as they are.
     */
    public void clearData() {
        globalArraylist.clear();
        nearByArraylist.clear();
        globalAdapter.notifyDataSetChanged();
        nearbyAdapter.notifyDataSetChanged();
        min = 0;
        max = 10;
        min_all =0;
        max_all = 10;

    }

    /**
     * Cancels any request still in flight before clearing the lists. The key is stored before the
     * new requests, so pages later loaded by scrolling use the new key.
     */
    public void searchApi(String key){
        if (nearResponse != null) nearResponse.cancel();
        if (globalResponse != null) globalResponse.cancel();
        clearData();
        search_key = key;
        nearByMediaApi(key);
        globalMediaApi(key);
    }

        /**
         * Posts a nearby page request with nearByOrGlobal "1", the window min..max, and the
         * session's userId and token. The new object replaces nearResponse, so searchApi can
         * cancel only the latest nearby request; the reply arrives in onAsyncHttpResponseGet.
         */
        public void nearByMediaApi(String searchKey) {

        nearResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();

        params.put("userId", sm.getStringData("userId"));
        params.put("nearByOrGlobal", "1");
        params.put("search", searchKey);
        params.put("mediaType", AppConstants.constaValues.media_all);
        params.put("min", min);
        params.put("max", max);
        nearResponse.postAsyncHttp("https://media-host.example/api/mobapp/v1/flyersMedia", params, sm.getStringData("token"));
    }




    /**
     * Same request as nearByMediaApi for the global list, with nearByOrGlobal "2" and the
     * min_all/max_all window.
     */
    public void globalMediaApi(String searchKey) {

        globalResponse = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();

        params.put("userId", sm.getStringData("userId"));
        params.put("nearByOrGlobal", "2");
        params.put("search", searchKey);
        params.put("mediaType", AppConstants.constaValues.media_all);
        params.put("min", min_all);
        params.put("max", max_all);
        globalResponse.postAsyncHttp("https://media-host.example/api/mobapp/v1/flyersMedia", params, sm.getStringData("token"));
    }


     /**
      * pos indexes nearByArraylist; opens the player for that item.
      */
     public void nearbyOtherUser(int pos){
        gotoVideoPlayerNear(pos);
     }

    /**
     * pos indexes globalArraylist; opens the player for that item.
     */
    public void globalOtherUser(int pos){
        gotoVideoPlayerGlobal(pos);
    }

    /**
     * Passes the model object itself as the extra, so VideoPlayerActivity gets all of its fields.
     * A pos outside the list throws IndexOutOfBoundsException.
     */
    public void gotoVideoPlayerNear(int pos) {
        Intent intent = new Intent(getActivity(),
                VideoPlayerActivity.class);
        intent.putExtra("acti_from", "FlyersMediaFragment");
        intent.putExtra("video_player_uri", nearByArraylist.get(pos));
        startActivity(intent);
    }

    /**
     * Same as gotoVideoPlayerNear, but reads the item from globalArraylist.
     */
    public void gotoVideoPlayerGlobal(int pos) {

        Intent intent = new Intent(getActivity(),
                VideoPlayerActivity.class);
        intent.putExtra("acti_from", "FlyersMediaFragment");
        intent.putExtra("video_player_uri", globalArraylist.get(pos));
        startActivity(intent);
    }


    /**
     * Both requests share one endpoint, so the nearByOrGlobal echoed in the reply decides which
     * list it feeds. The flag is set true before the items are parsed, so scrolling can request
     * again even if parsing fails. Bad JSON, a missing key, a status other than "1" or an unknown
     * section value leaves both lists unchanged.
     */
    public void setFlyerMainData(String response) {

        try {

            JSONObject resultJson = new JSONObject(response);

            String status = resultJson.getString("status");
            String message = resultJson.getString("message");

            if (status.equals("1")) {

                String nearByOrGlobal = resultJson.getString("nearByOrGlobal");

                if(nearByOrGlobal.equals("1")) {
                    loading = true;
                    setNearByData(response);
                }else if(nearByOrGlobal.equals("2")){
                    loading_all = true;
                    setGlobalByData(response);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the reply again and appends every nearByMedia item, copying the shared
     * userMediaBasePath into each model. Pages accumulate rather than replace, while pro_count
     * takes the total from each reply.
     */
    public void setNearByData(String response){

        try {

            JSONObject resultJson = new JSONObject(response);

            String status = resultJson.getString("status");
            String message = resultJson.getString("message");

            if (status.equals("1")) {

                String userMediaBasePath = resultJson.getString("userMediaBasePath");

                pro_count = resultJson.getInt("totalNearByMedia");

                JSONArray nearByMediaArr = resultJson.getJSONArray("nearByMedia");


                // If any item lacks a key, getString throws. Items added before it stay in the
                // list, but notifyDataSetChanged below is skipped for this reply.
                for (int i = 0; i < nearByMediaArr.length(); i++) {

                    JSONObject mediaObj = nearByMediaArr.getJSONObject(i);

                    String mediaId = mediaObj.getString("mediaId");
                    String media = mediaObj.getString("media");
                    String mediaThumb = mediaObj.getString("mediaThumb");
                    String mediaType = mediaObj.getString("mediaType");
                    String userName = mediaObj.getString("userName");
                    String userAge = mediaObj.getString("userAge");
                    String lovedItCount = mediaObj.getString("lovedItCount");
                    String beenThereCount = mediaObj.getString("beenThereCount");
                    String location = mediaObj.getString("location");
                    String latitude = mediaObj.getString("latitude");
                    String longitude = mediaObj.getString("longitude");
                    String userId = mediaObj.getString("userId");

                    FlyersMediaModel model = new FlyersMediaModel();

                    model.setMediaId(mediaId);
                    model.setMedia(media);
                    model.setMediaThumb(mediaThumb);
                    model.setMediaType(mediaType);
                    model.setUserName(userName);
                    model.setUserAge(userAge);
                    model.setLovedItCount(lovedItCount);
                    model.setBeenThereCount(beenThereCount);
                    model.setBasePath(userMediaBasePath);
                    model.setLocation(location);
                    model.setLatitude(latitude);
                    model.setLongitude(longitude);
                    model.setUserId(userId);

                    nearByArraylist.add(model);
                }

                nearbyAdapter.notifyDataSetChanged();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Same parsing as setNearByData, reading globalMedia and totalGlobalMedia and appending to
     * globalArraylist.
     */
    public void setGlobalByData(String response){

        try {

            JSONObject resultJson = new JSONObject(response);

            String status = resultJson.getString("status");
            String message = resultJson.getString("message");

            if (status.equals("1")) {

                String userMediaBasePath = resultJson.getString("userMediaBasePath");

                pro_count_all = resultJson.getInt("totalGlobalMedia");

                JSONArray globalMediaArr = resultJson.getJSONArray("globalMedia");


                // A missing key in any item ends the loop in the catch, and the adapter is then
                // not notified for this reply.
                for (int i = 0; i < globalMediaArr.length(); i++) {

                    JSONObject mediaObj = globalMediaArr.getJSONObject(i);

                    String mediaId = mediaObj.getString("mediaId");
                    String media = mediaObj.getString("media");
                    String mediaThumb = mediaObj.getString("mediaThumb");
                    String mediaType = mediaObj.getString("mediaType");
                    String userName = mediaObj.getString("userName");
                    String userAge = mediaObj.getString("userAge");
                    String lovedItCount = mediaObj.getString("lovedItCount");
                    String beenThereCount = mediaObj.getString("beenThereCount");
                    String location = mediaObj.getString("location");
                    String latitude = mediaObj.getString("latitude");
                    String longitude = mediaObj.getString("longitude");
                    String userId = mediaObj.getString("userId");

                    FlyersMediaModel model = new FlyersMediaModel();

                    model.setMediaId(mediaId);
                    model.setMedia(media);
                    model.setMediaThumb(mediaThumb);
                    model.setMediaType(mediaType);
                    model.setUserName(userName);
                    model.setUserAge(userAge);
                    model.setLovedItCount(lovedItCount);
                    model.setBeenThereCount(beenThereCount);
                    model.setBasePath(userMediaBasePath);
                    model.setLocation(location);
                    model.setLatitude(latitude);
                    model.setLongitude(longitude);
                    model.setUserId(userId);

                    globalArraylist.add(model);
                }

                globalAdapter.notifyDataSetChanged();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Only filters replies by endpoint; which list a reply belongs to is decided from its body in
     * setFlyerMainData.
     */
    @Override
    public void onAsyncHttpResponseGet(String ResponseResult, String ResponseURL)
            throws JSONException {
        if (ResponseURL.contains("https://media-host.example/api/mobapp/v1/flyersMedia")) {
            setFlyerMainData(ResponseResult);
        }
    }

}
