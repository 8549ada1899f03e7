/*
 * Shows media entries in two two-column grids, a monthly list for timeType "1" and an all-time
 * list for "2", each filled from the beenThereMedia endpoint ten entries per request. initUI
 * resets a stored counter, asks the host activity to refresh its badge, sends the first request
 * for each grid and attaches scroll listeners that request the next window at the end of a grid.
 * Replies arrive in onAsyncHttpResponseGet, and setBeenMonthData appends them to the list named by
 * the reply's timeType. The position callbacks open another user's profile, skipping the signed-in
 * user, or open the video player for an entry.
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
import com.elsavan.handlers.UserBeenAlltimeAdapter;
import com.elsavan.handlers.UserBeenMonthAdapter;
import com.elsavan.home.BaseFragment;
import com.elsavan.home.HomeMenuActivity;
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.media.VideoPlayerActivity;
import com.elsavan.model.UserBeenModel;
import com.elsavan.rest.AsyncHttpResponse;
import com.elsavan.utils.SessionManager;
import com.elsavan.utils.AppConstants;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBeenThereFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener {

    SessionManager sm;
    RecyclerView userbeen_month_rv, userbeen_alltime_rv;
    ImageView likedu_reveal_iv;
    ArrayList<UserBeenModel> monthArraylist, alltimeArraylist;
    GridLayoutManager manager, manager_all;
    /**
     * Scratch values refreshed on each scroll-state change of the monthly grid and read only by
     * its listener.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    int visibleItemCount_all, totalItemCount_all, pastVisiblesItems_all;
    /**
     * Monthly paging window, kept ten wide; pro_count is the count from the most recent monthly
     * reply and decides whether scrolling may advance min.
     */
    int min = 0, max = 10, pro_count = 0;
    /**
     * Set to false by the monthly listener at the end of the grid and back to true only by a
     * parsed monthly reply, so repeated scroll events cannot queue overlapping page requests.
     */
    private boolean loading = true;
    /**
     * All-time window, count and gate, updated only by the all-time listener and by timeType "2"
     * replies.
     */
    int min_all = 0, max_all = 10, pro_count_all = 0;
    private boolean loading_all = true;
    UserBeenAlltimeAdapter alltimeAdapter;
    UserBeenMonthAdapter monthAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_been_there, container, false);
        initUI(v);
        return v;
    }

    /**
     * Creates sm first because the badge reset and every request read from it; the lists must
     * exist before the first reply reaches setBeenMonthData.
     */
    public void initUI(View v) {
        sm = new SessionManager(getActivity());
        userbeen_alltime_rv = (RecyclerView) v.findViewById(R.id.userbeen_alltime_rv);
        userbeen_month_rv = (RecyclerView) v.findViewById(R.id.userbeen_month_rv);
        likedu_reveal_iv = (ImageView) v.findViewById(R.id.likedu_reveal_iv);

        monthArraylist = new ArrayList<>();
        min = 0;
        max = 10;
        // Two columns per row; the end-of-grid check reads its counts from this same manager.
        manager = new GridLayoutManager(getActivity(), 2);
        monthAdapter = new UserBeenMonthAdapter(getActivity(), monthArraylist, this);
        userbeen_month_rv.setLayoutManager(manager);
        userbeen_month_rv.setAdapter(monthAdapter);
        // Writes 0 under type_been in the session store, then calls the host's setBadgeCount; the
        // cast means this fragment must be hosted by HomeMenuActivity, or it throws
        // ClassCastException.
        sm.setIntData("type_been", 0);
        ((HomeMenuActivity) getActivity()).setBadgeCount();
        // First monthly window, min 0 to max 10.
        getBeenMonthApi("1");

        userbeen_month_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Evaluated only when the scroll state changes. The end counts as reached when
                // first visible position plus visible children is at least the item count, for
                // example 6 + 4 >= 10 on a ten-item grid showing its last rows.
                visibleItemCount = manager.getChildCount();
                totalItemCount = manager.getItemCount();
                pastVisiblesItems = manager.findFirstVisibleItemPosition();

                if (loading) {
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        loading = false;
                        // Moves to the next window only while the last count is above min. With
                        // count 30: 30 > 0 gives 10..20, 30 > 10 gives 20..30, 30 > 20 gives
                        // 30..40, then 30 > 30 fails and loading stays false, so this grid stops
                        // paging.
                        if (pro_count > min) {
                            min = min + 10;
                            max = min + 10;
                            getBeenMonthApi("1");
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        manager_all = new GridLayoutManager(getActivity(), 2);
        alltimeArraylist = new ArrayList<>();
        min_all = 0;
        max_all = 10;
        alltimeAdapter = new UserBeenAlltimeAdapter(getActivity(), alltimeArraylist, this);
        userbeen_alltime_rv.setLayoutManager(manager_all);
        userbeen_alltime_rv.setAdapter(alltimeAdapter);
        // Goes out right after the monthly request; whichever reply arrives first is parsed first,
        // and timeType decides which grid it fills.
        getBeenMonthApi("2");

        userbeen_alltime_rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                visibleItemCount_all = manager_all.getChildCount();
                totalItemCount_all = manager_all.getItemCount();
                pastVisiblesItems_all = manager_all.findFirstVisibleItemPosition();

                if (loading_all) {
                    if ((visibleItemCount_all + pastVisiblesItems_all) >= totalItemCount_all) {
                        loading_all = false;
                        // Same advance rule as the monthly grid, using the all-time count and
                        // window.
                        if (pro_count_all > min_all) {
                            min_all = min_all + 10;
                            max_all = min_all + 10;
                            getBeenMonthApi("2");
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
     * True when other_id equals the userId stored in the session; other_id must be non-null, since
     * equals is called on it.
     */
    public boolean userSame(String other_id) {
        if (other_id.equals(sm.getStringData("userId"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens a profile only for another user's entry; for an entry owned by the signed-in user the
     * call does nothing.
     */
    public void gotoUserMonth(int pos) {
        if (!userSame(monthArraylist.get(pos).getUserId())) {
            Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
            i.putExtra("acti_from", "UserBeenThereFragment");
            i.putExtra("otherUserId", monthArraylist.get(pos).getUserId());
            i.putExtra("otherUserModel", monthArraylist.get(pos));
            startActivity(i);
        }
    }

    /**
     * Hands the player the whole UserBeenModel at pos under video_player_uri, not a URI string, so
     * that model must be Parcelable or Serializable for putExtra to accept it.
     */
    public void gotoMediaMonth(int pos) {
        Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
        i.putExtra("acti_from", "UserBeenThereFragment");
        i.putExtra("video_player_uri", monthArraylist.get(pos));
        startActivity(i);
    }

    /**
     * Same self-check as gotoUserMonth, indexing alltimeArraylist instead.
     */
    public void gotoUserAlltime(int pos) {
        if (!userSame(alltimeArraylist.get(pos).getUserId())) {
            Intent i = new Intent(getActivity(), OtherUserProfileActivity.class);
            i.putExtra("acti_from", "UserBeenThereFragment");
            i.putExtra("otherUserId", alltimeArraylist.get(pos).getUserId());
            i.putExtra("otherUserModel", alltimeArraylist.get(pos));
            startActivity(i);
        }
    }

    /**
     * Same as gotoMediaMonth but reads from the all-time list; pos must be valid for that list.
     */
    public void gotoMediaAlltime(int pos) {
        Intent i = new Intent(getActivity(), VideoPlayerActivity.class);
        i.putExtra("acti_from", "UserBeenThereFragment");
        i.putExtra("video_player_uri", alltimeArraylist.get(pos));
        startActivity(i);
    }

    /**
     * Builds one page request; month_or_all becomes timeType and selects the min/max pair.
     * mediaType is always the media_all constant, so the request never varies by media type.
     */
    public void getBeenMonthApi(String month_or_all) {
        AsyncHttpResponse http = new AsyncHttpResponse(this, 0);
        RequestParams params = new RequestParams();
        params.put("userId", sm.getStringData("userId"));
        params.put("timeType", month_or_all);
        params.put("mediaType", AppConstants.constaValues.media_all);
        // "2" is the all-time list, which pages independently of the monthly one
        params.put("min", month_or_all.equals("2") ? min_all : min);
        params.put("max", month_or_all.equals("2") ? max_all : max);
        http.postAsyncHttp("https://app-backend.example/api/mobapp/v1/beenThereMedia", params, sm.getStringData("token"));
    }

    /**
     * Appends one page to the list matching the reply's timeType; lists are never cleared here, so
     * entries build up until initUI creates new lists. A status other than "1" or an unknown
     * timeType changes nothing.
     */
    public void setBeenMonthData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String Status = obj.getString("status");
            // Result discarded, but the key is still required: a missing message throws into the
            // catch and the page is dropped.
            obj.getString("message");

            if (Status.equals("1")) {
                int count = obj.getInt("count");
                // Both base paths come from the reply envelope and are copied onto every model
                // next to each item's own profilePicture and media values.
                String Profile_basepath = obj.getString("profilePicturesBasePath");
                String Media_basepath = obj.getString("userMediaBasePath");
                String timeType = obj.getString("timeType");
                if (timeType.equals("1")) {
                    // Flag and count are updated before items are read, so even a reply with an
                    // empty array re-opens scrolling with the new count.
                    loading = true;
                    pro_count = count;
                    JSONArray beenThereMedia = obj.getJSONArray("beenThereMedia");
                    for (int i = 0; i < beenThereMedia.length(); i++) {
                        JSONObject mediaObj = beenThereMedia.getJSONObject(i);

                        // All 22 keys are required: getString throws if any is absent, and it
                        // turns numbers and booleans into their string form, so ids, counts and
                        // coordinates are kept as text.
                        String BeenThereId = mediaObj.getString("beenThereId");
                        String UserId = mediaObj.getString("userId");
                        String UserName = mediaObj.getString("userName");
                        String ProfilePicture = mediaObj.getString("profilePicture");
                        String UserAge = mediaObj.getString("userAge");
                        String MediaId = mediaObj.getString("mediaId");
                        String MediaType = mediaObj.getString("mediaType");
                        String Media = mediaObj.getString("media");
                        String MediaThumb = mediaObj.getString("mediaThumb");
                        String AirlineIds = mediaObj.getString("airlineIds");
                        String Location = mediaObj.getString("location");
                        String City = mediaObj.getString("city");
                        String State = mediaObj.getString("state");
                        String Country = mediaObj.getString("country");
                        String LocationStatus = mediaObj.getString("locationStatus");
                        String Latitude = mediaObj.getString("latitude");
                        String Longitude = mediaObj.getString("longitude");
                        String LovedItStatus = mediaObj.getString("lovedItStatus");
                        String BeenThereStatus = mediaObj.getString("beenThereStatus");
                        String LovedItCount = mediaObj.getString("lovedItCount");
                        String BeenThereCount = mediaObj.getString("beenThereCount");
                        String MediaCount = mediaObj.getString("mediaCount");

                        // Values are copied one for one, plus the two shared base paths; none is
                        // converted or checked.
                        UserBeenModel model = new UserBeenModel();
                        model.setBeenThereId(BeenThereId);
                        model.setUserId(UserId);
                        model.setUserName(UserName);
                        model.setProfilePicture(ProfilePicture);
                        model.setMediaId(MediaId);
                        model.setMediaType(MediaType);
                        model.setMedia(Media);
                        model.setMediaThumb(MediaThumb);
                        model.setMediaCount(MediaCount);
                        model.setLovedItStatus(LovedItStatus);
                        model.setBeenThereStatus(BeenThereStatus);
                        model.setLovedItCount(LovedItCount);
                        model.setBeenThereCount(BeenThereCount);
                        model.setProfilePicturesBasePath(Profile_basepath);
                        model.setUserMediaBasePath(Media_basepath);
                        model.setUserAge(UserAge);
                        model.setAirlineIds(AirlineIds);
                        model.setLocation(Location);
                        model.setCity(City);
                        model.setState(State);
                        model.setCountry(Country);
                        model.setLocationStatus(LocationStatus);
                        model.setLatitude(Latitude);
                        model.setLongitude(Longitude);
                        monthArraylist.add(model);
                    }
                    // One refresh per page, after every item of the page has been added.
                    monthAdapter.notifyDataSetChanged();
                } else if (timeType.equals("2")) {
                    // Mirrors the monthly branch but touches only loading_all, pro_count_all and
                    // alltimeArraylist.
                    loading_all = true;
                    pro_count_all = count;
                    JSONArray beenThereMedia = obj.getJSONArray("beenThereMedia");
                    for (int i = 0; i < beenThereMedia.length(); i++) {
                        JSONObject mediaObj = beenThereMedia.getJSONObject(i);

                        String BeenThereId = mediaObj.getString("beenThereId");
                        String UserId = mediaObj.getString("userId");
                        String UserName = mediaObj.getString("userName");
                        String ProfilePicture = mediaObj.getString("profilePicture");
                        String UserAge = mediaObj.getString("userAge");
                        String MediaId = mediaObj.getString("mediaId");
                        String MediaType = mediaObj.getString("mediaType");
                        String Media = mediaObj.getString("media");
                        String MediaThumb = mediaObj.getString("mediaThumb");
                        String AirlineIds = mediaObj.getString("airlineIds");
                        String Location = mediaObj.getString("location");
                        String City = mediaObj.getString("city");
                        String State = mediaObj.getString("state");
                        String Country = mediaObj.getString("country");
                        String LocationStatus = mediaObj.getString("locationStatus");
                        String Latitude = mediaObj.getString("latitude");
                        String Longitude = mediaObj.getString("longitude");
                        String LovedItStatus = mediaObj.getString("lovedItStatus");
                        String BeenThereStatus = mediaObj.getString("beenThereStatus");
                        String LovedItCount = mediaObj.getString("lovedItCount");
                        String BeenThereCount = mediaObj.getString("beenThereCount");
                        String MediaCount = mediaObj.getString("mediaCount");

                        UserBeenModel model = new UserBeenModel();
                        model.setBeenThereId(BeenThereId);
                        model.setUserId(UserId);
                        model.setUserName(UserName);
                        model.setProfilePicture(ProfilePicture);
                        model.setMediaId(MediaId);
                        model.setMediaType(MediaType);
                        model.setMedia(Media);
                        model.setMediaThumb(MediaThumb);
                        model.setMediaCount(MediaCount);
                        model.setLovedItStatus(LovedItStatus);
                        model.setBeenThereStatus(BeenThereStatus);
                        model.setLovedItCount(LovedItCount);
                        model.setBeenThereCount(BeenThereCount);
                        model.setProfilePicturesBasePath(Profile_basepath);
                        model.setUserMediaBasePath(Media_basepath);
                        model.setUserAge(UserAge);
                        model.setAirlineIds(AirlineIds);
                        model.setLocation(Location);
                        model.setCity(City);
                        model.setState(State);
                        model.setCountry(Country);
                        model.setLocationStatus(LocationStatus);
                        model.setLatitude(Latitude);
                        model.setLongitude(Longitude);
                        alltimeArraylist.add(model);
                    }
                    // Same single refresh for the all-time grid.
                    alltimeAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Errors are only printed; each grid's flag and count keep whatever values they had
            // when the exception was thrown.
            e.printStackTrace();
        }
    }

    @Override
    public void onAsyncHttpResponseGet(String Response, String URL)
            throws JSONException {
        // Only replies whose URL contains the beenThereMedia endpoint are handled; both grids
        // share it, so setBeenMonthData does the split.
        if (URL.contains("https://app-backend.example/api/mobapp/v1/beenThereMedia")) {
            setBeenMonthData(Response);
        }
    }
}
