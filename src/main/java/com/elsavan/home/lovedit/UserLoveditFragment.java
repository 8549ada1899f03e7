/*
 * Shows two two-column grids of media the current user has loved, one for the month (timeType "1")
 * and one for all time (timeType "2"), each filled page by page from the same server endpoint.
 * initUI builds both lists and adapters, sends the first request for each and attaches scroll
 * listeners that move a 10-item min/max window before asking for the next page. Every reply comes
 * back through onAsyncHttpResponseGet into setLovedMonthData, which uses the reply's own timeType
 * to choose which list, total count and loading flag to update. The adapters are given this
 * fragment and call the goto methods with a list position to open a profile or the media player.
 */
package com.elsavan.home.lovedit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elsavan.R;
import com.elsavan.handlers.UserLoveditAlltimeAdapter;
import com.elsavan.handlers.UserLoveditMonthAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.UserLoveditModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserLoveditFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener{

    /**
     * The month grid and the all-time grid keep separate lists, layout managers, adapters and
     * paging state, and the _all suffix marks the all-time copy of each.
     */
    RecyclerView likedu_month_rv,likedu_alltime_rv;
    SessionManager sm;
    ArrayList<UserLoveditModel> monthArraylist,alltimeArraylist;
    GridLayoutManager manager,manager_all;
    UserLoveditMonthAdapter monthAdapter;
    UserLoveditAlltimeAdapter alltimeAdapter;
    /**
     * min and max are the item window sent with the next month request, and pro_count is the
     * server's total count from the last month reply; min_all, max_all and pro_count_all do the
     * same for all time.
     */
    int min = 0,max = 10,pro_count = 0;
    int min_all = 0,max_all = 10,pro_count_all = 0;
    private boolean loading = true,loading_all = true;
    /**
     * Scratch values refreshed on every scroll-state change and only read inside the matching
     * listener.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    int pastVisiblesItems_all, visibleItemCount_all, totalItemCount_all;
    ImageView likedu_reveal_iv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_lovedit, container, false);
        initUI(view);
        return view;
    }

    public void initUI(View v){

        // The session supplies the userId and token for every request and the id used by userSame,
        // so it must exist before anything else here runs.
        sm = new SessionManager(getActivity());
        likedu_alltime_rv = (RecyclerView)v.findViewById(R.id.userlikedu_alltime_rv);
        likedu_month_rv = (RecyclerView)v.findViewById(R.id.userlikedu_month_rv);
        likedu_reveal_iv = (ImageView)v.findViewById(R.id.likedu_reveal_iv);

        monthArraylist = new ArrayList<>();
        // The window is reset so that a rebuilt view starts again from the first page rather than
        // from where the last one stopped.
        min = 0;
        max = 10;
        manager = new GridLayoutManager(getActivity(), 2);
        // The adapter gets the same list object that setLovedMonthData appends to, so
        // notifyDataSetChanged is enough to show new items.
        monthAdapter = new UserLoveditMonthAdapter(getActivity(), monthArraylist, this);
        likedu_month_rv.setLayoutManager(manager);
        likedu_month_rv.setAdapter(monthAdapter);

        // The stored type_lovedit value is set to zero before the host activity refreshes its
        // badge. The cast means this fragment must be hosted by HomeMenuActivity, or a
        // ClassCastException is thrown here.
        sm.setIntData("type_lovedit", 0);
        ((HomeMenuActivity) getActivity()).setBadgeCount();

        // Both first pages are requested at once and their replies can come back in either order.
        // That is why the reply's timeType, not the order of calls, decides which grid it fills.
        getLovedMonthApi("1");
        // request the next page of 10 once the end of the list is reached
        likedu_month_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView, newState);


                // The end-of-list test holds when the first visible position plus the number of
                // visible children reaches the item count. For example, with 10 items, a first
                // visible position of 6 and 4 children visible, 6 + 4 = 10 passes.
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                // The loading flag allows one request per end-of-list reach. The page's reply sets
                // it again, so a new request waits for the last one to be handled.
                if (loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    loading = false;

                    // min moves on by 10 only while it is still below the server's count. With a
                    // count of 23 it goes 0, 10, 20, 30 and then stops. Once it stops, loading
                    // stays false and later scrolls send nothing more for this grid.
                    if (pro_count > min) {
                        min = min + 10;
                        max = min + 10;
                        getLovedMonthApi("1");
                    }

                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);

            }

        });


        // The all-time grid is built the same way as the month grid, but it uses its own manager,
        // list and window, so paging one grid never moves the other.
        manager_all = new GridLayoutManager(getActivity(), 2);
        alltimeArraylist = new ArrayList<>();
        min_all = 0;
        max_all = 10;
        alltimeAdapter = new UserLoveditAlltimeAdapter(getActivity(), alltimeArraylist, this);
        likedu_alltime_rv.setLayoutManager(manager_all);
        likedu_alltime_rv.setAdapter(alltimeAdapter);

        getLovedMonthApi("2");
        likedu_alltime_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                super.onScrollStateChanged(recyclerView, newState);


                visibleItemCount_all = manager_all.getChildCount();
                totalItemCount_all = manager_all.getItemCount();
                pastVisiblesItems_all = manager_all.findFirstVisibleItemPosition();

                // Same end-of-list and count test as the month grid, applied to the all-time
                // fields.
                if (loading_all && (visibleItemCount_all + pastVisiblesItems_all) >= totalItemCount_all) {
                    loading_all = false;

                    if (pro_count_all > min_all) {
                        min_all = min_all + 10;
                        max_all = min_all + 10;
                        getLovedMonthApi("2");
                    }

                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy){
                super.onScrolled(recyclerView, dx, dy);

            }

        });


    }

    /**
     * Reports whether the given id equals the userId stored in the session. A null othid throws
     * NullPointerException.
     */
    public boolean userSame(String othid) {
        boolean same = false;
        if (othid.equals(sm.getStringData("userId"))) {
            same = true;
        }
        return same;
    }

    /**
     * pos is an index into monthArraylist and must be in range, or get throws
     * IndexOutOfBoundsException. The profile screen receives both the user id and the whole model.
     */
    public void gotoUserMonth(int pos){
        Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
        i.putExtra("acti_from", "UserLoveditFragment");
        i.putExtra("otherUserId", monthArraylist.get(pos).getUserId());
        i.putExtra("otherUserModel", monthArraylist.get(pos));
        startActivity(i);
    }

    /**
     * The whole month model is passed under the video_player_uri key instead of a URI string.
     */
    public void gotoMediaMonth(int pos){
        Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
        i.putExtra("acti_from", "UserLoveditFragment");
        i.putExtra("video_player_uri", monthArraylist.get(pos));
        startActivity(i);
    }

    /**
     * Same as gotoUserMonth, but the position indexes the all-time list.
     */
    public void gotoUserAlltime(int pos){
        Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
        i.putExtra("acti_from", "UserLoveditFragment");
        i.putExtra("otherUserId", alltimeArraylist.get(pos).getUserId());
        i.putExtra("otherUserModel", alltimeArraylist.get(pos));
        startActivity(i);
    }

    /**
     * Same as gotoMediaMonth, but the position indexes the all-time list.
     */
    public void gotoMediaAlltime(int pos){
        Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
        i.putExtra("acti_from", "UserLoveditFragment");
        i.putExtra("video_player_uri", alltimeArraylist.get(pos));
        startActivity(i);
    }


    /**
     * Any type other than "2" sends the month window, so "1" and unexpected values both page the
     * month grid. The session token goes with the request, and the reply arrives later through
     * onAsyncHttpResponseGet.
     */
    public void getLovedMonthApi(String type) {
        AsyncHttpResponse asyncHttpResponse = new AsyncHttpResponse(this, 0);
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId", sm.getStringData("userId"));
        requestParams.put("timeType", type);
        requestParams.put("mediaType", AppConstants.constaValues.media_all);
        if (type.equals("2")) {
            requestParams.put("min", min_all);
            requestParams.put("max", max_all);
        } else {
            requestParams.put("min", min);
            requestParams.put("max", max);
        }
        asyncHttpResponse.postAsyncHttp("https://api.travelshare.example/api/mobapp/v1/lovedItMedia", requestParams, sm.getStringData("token"));
    }

    /**
     * Parses one page reply and appends its items to the list chosen by the reply's timeType.
     * Items are appended and never cleared here, so the lists grow one page at a time.
     */
    public void setLovedMonthData(String response) {
        try {
            JSONObject object = new JSONObject(response);
            String status = object.getString("status");
            // The message is read but not used. Reading it still throws if the key is missing,
            // which ends parsing before any list is touched.
            object.getString("message");

            // Only a status of "1" changes anything. On any other status the lists stay as they
            // are and neither loading flag is set back to true.
            if (status.equals("1")) {

                int count = object.getInt("count");
                String profilePicturesBasePath = object.getString("profilePicturesBasePath");
                String userMediaBasePath = object.getString("userMediaBasePath");
                String timeType = object.getString("timeType");

                if(timeType.equals("1")) {
                    // The flag is set back and the server's total is stored before the items are
                    // parsed. A malformed item later on therefore does not block the next scroll
                    // request.
                    loading = true;

                    pro_count = count;
                    JSONArray lovedItMedia = object.getJSONArray("lovedItMedia");

                    // If the array is empty, nothing is added, but the adapter is still notified.
                    for (int i = 0; i < lovedItMedia.length(); i++) {

                        JSONObject mediaObj = lovedItMedia.getJSONObject(i);

                        // getString throws JSONException for a missing key. That exception is
                        // caught at the end of the method, so any items already added from this
                        // page stay in the list while notifyDataSetChanged is skipped.
                        String lovedItId = mediaObj.getString("lovedItId");
                        String userId = mediaObj.getString("userId");
                        String userName = mediaObj.getString("userName");
                        String profilePicture = mediaObj.getString("profilePicture");
                        String userAge = mediaObj.getString("userAge");
                        String mediaId = mediaObj.getString("mediaId");
                        String mediaType = mediaObj.getString("mediaType");
                        String media = mediaObj.getString("media");
                        String mediaThumb = mediaObj.getString("mediaThumb");
                        String airlineIds = mediaObj.getString("airlineIds");
                        String location = mediaObj.getString("location");
                        String city = mediaObj.getString("city");
                        String state = mediaObj.getString("state");
                        String country = mediaObj.getString("country");
                        String locationStatus = mediaObj.getString("locationStatus");
                        String latitude = mediaObj.getString("latitude");
                        String longitude = mediaObj.getString("longitude");
                        String lovedItStatus = mediaObj.getString("lovedItStatus");
                        String beenThereStatus = mediaObj.getString("beenThereStatus");
                        String lovedItCount = mediaObj.getString("lovedItCount");
                        String beenThereCount = mediaObj.getString("beenThereCount");
                        String mediaCount = mediaObj.getString("mediaCount");

                        UserLoveditModel likeModel = new UserLoveditModel();
                        likeModel.setLovedItId(lovedItId);
                        likeModel.setUserId(userId);
                        likeModel.setUserName(userName);
                        likeModel.setProfilePicture(profilePicture);
                        likeModel.setMediaId(mediaId);
                        likeModel.setMediaType(mediaType);
                        likeModel.setMedia(media);
                        likeModel.setMediaThumb(mediaThumb);
                        likeModel.setMediaCount(mediaCount);
                        likeModel.setLovedItStatus(lovedItStatus);
                        likeModel.setBeenThereStatus(beenThereStatus);
                        likeModel.setLovedItCount(lovedItCount);
                        likeModel.setBeenThereCount(beenThereCount);


                        // The base paths are given once per reply and copied into every item, so
                        // an item can build full picture and media addresses by itself.
                        likeModel.setProfilePicturesBasePath(profilePicturesBasePath);
                        likeModel.setUserMediaBasePath(userMediaBasePath);

                        likeModel.setLocation(location);
                        likeModel.setLatitude(latitude);
                        likeModel.setLongitude(longitude);

                        likeModel.setUserAge(userAge);
                        likeModel.setAirlineIds(airlineIds);

                        likeModel.setCity(city);
                        likeModel.setState(state);
                        likeModel.setCountry(country);
                        likeModel.setLocationStatus(locationStatus);

                        monthArraylist.add(likeModel);

                    }
                    // A single full refresh is done after the whole page is added, not one per
                    // item.
                    monthAdapter.notifyDataSetChanged();

                }else if(timeType.equals("2")){
                    // Same handling as the month branch, written to the all-time list, count and
                    // flag. A timeType that is neither "1" nor "2" is ignored.
                    loading_all = true;

                    pro_count_all = count;
                    JSONArray lovedItMedia = object.getJSONArray("lovedItMedia");

                    for (int i = 0; i < lovedItMedia.length(); i++) {

                        JSONObject mediaObj = lovedItMedia.getJSONObject(i);

                        String lovedItId = mediaObj.getString("lovedItId");
                        String userId = mediaObj.getString("userId");
                        String userName = mediaObj.getString("userName");
                        String profilePicture = mediaObj.getString("profilePicture");
                        String userAge = mediaObj.getString("userAge");
                        String mediaId = mediaObj.getString("mediaId");
                        String mediaType = mediaObj.getString("mediaType");
                        String media = mediaObj.getString("media");
                        String mediaThumb = mediaObj.getString("mediaThumb");
                        String airlineIds = mediaObj.getString("airlineIds");
                        String location = mediaObj.getString("location");
                        String city = mediaObj.getString("city");
                        String state = mediaObj.getString("state");
                        String country = mediaObj.getString("country");
                        String locationStatus = mediaObj.getString("locationStatus");
                        String latitude = mediaObj.getString("latitude");
                        String longitude = mediaObj.getString("longitude");
                        String lovedItStatus = mediaObj.getString("lovedItStatus");
                        String beenThereStatus = mediaObj.getString("beenThereStatus");
                        String lovedItCount = mediaObj.getString("lovedItCount");
                        String beenThereCount = mediaObj.getString("beenThereCount");
                        String mediaCount = mediaObj.getString("mediaCount");

                        UserLoveditModel likeModel = new UserLoveditModel();
                        likeModel.setLovedItId(lovedItId);
                        likeModel.setUserId(userId);
                        likeModel.setUserName(userName);
                        likeModel.setProfilePicture(profilePicture);
                        likeModel.setMediaId(mediaId);
                        likeModel.setMediaType(mediaType);
                        likeModel.setMedia(media);
                        likeModel.setMediaThumb(mediaThumb);
                        likeModel.setMediaCount(mediaCount);
                        likeModel.setLovedItStatus(lovedItStatus);
                        likeModel.setBeenThereStatus(beenThereStatus);
                        likeModel.setLovedItCount(lovedItCount);
                        likeModel.setBeenThereCount(beenThereCount);

                        likeModel.setProfilePicturesBasePath(profilePicturesBasePath);
                        likeModel.setUserMediaBasePath(userMediaBasePath);

                        likeModel.setLocation(location);
                        likeModel.setLatitude(latitude);
                        likeModel.setLongitude(longitude);

                        likeModel.setUserAge(userAge);
                        likeModel.setAirlineIds(airlineIds);

                        likeModel.setCity(city);
                        likeModel.setState(state);
                        likeModel.setCountry(country);
                        likeModel.setLocationStatus(locationStatus);

                        alltimeArraylist.add(likeModel);

                    }
                    alltimeAdapter.notifyDataSetChanged();

                }
            }

        } catch (Exception e) {
            // Every JSON or parsing error ends here. It is only printed, so the user sees no error
            // and the grids keep what they had.
            e.printStackTrace();

        }
    }


    @Override
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {

        // Replies are matched by a substring of their URL. Both grids' requests use the same
        // endpoint, so every matching reply goes to setLovedMonthData, and replies for other URLs
        // are ignored.
        if(URL.contains("https://api.travelshare.example/api/mobapp/v1/lovedItMedia")){
            setLovedMonthData(response);
        }
    }
}
