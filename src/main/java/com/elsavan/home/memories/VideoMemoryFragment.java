/*
 * Shows the signed-in user's video posts in two four-column grids: one filled from requests with
 * timeType "1" (near_arraylist) and one from requests with timeType "2" (all_memory_arraylist).
 * Each resume empties both lists and posts one userPosts request per grid. onAsyncHttpResponseGet
 * routes each reply through setMainData, which picks the list by the timeType echoed in the reply.
 * In delete mode, HomeMenuActivity calls onReceived and the adapters toggle per-item delImage
 * flags. After a confirmation dialog, deleteApiCall sends the selected ids, and a successful reply
 * removes those ids from both lists. A static instance field exposes the fragment whose view is
 * currently alive.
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
import com.elsavan.handlers.VideoMemoryAdapter;
import com.elsavan.handlers.VideoMemoryAllAdapter;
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

public class VideoMemoryFragment extends BaseFragment implements AsyncHttpResponse.AsyncHttpResponseListener,
        HomeMenuActivity.DataReceivedListenervideo,AlertsConfirm.AppAlertsDialogConfimListener {
    /**
     * The first grid of each pair (near, show) belongs to timeType "1" and the second (all) to
     * timeType "2"; the same pairing holds for the lists, adapters and helper methods below.
     */
    RecyclerView photo_memory_near_rv,photo_memory_all_rv;
    ImageView photo_memory_show_iv,photo_memory_all_iv;
    GridLayoutManager manager;
    VideoMemoryAdapter videoMemoryAdapter;
    VideoMemoryAllAdapter videoMemoryAllAdapter;
    /**
     * Each list is shared with its adapter, which gets it in initUI, so changing a list must be
     * followed by notifyDataSetChanged on that adapter. The delOption and delImage flags on each
     * item carry the delete-mode state.
     */
    ArrayList<PhotoMemoryModel> near_arraylist,all_memory_arraylist;
    TextView photo_memory_near_tv;
    SessionManager sm;
    /**
     * Sent unchanged as min and max in both userPosts requests; nothing in this class changes
     * them.
     */
    String min="0",max="7";
    /**
     * True from initUI until that view is destroyed.
     */
    static final boolean isInstantiated()
    {
        return VideoMemoryFragment.instance != null;
    }
    private static VideoMemoryFragment instance;
    /**
     * Throws until initUI has run, and again once that view is destroyed.
     */
    public static final VideoMemoryFragment instance()
    {
        if (null == VideoMemoryFragment.instance) {
            throw new RuntimeException("PhotoMemoryFragment not instantiated yet");
        }
        return VideoMemoryFragment.instance;
    }

    /**
     * The view is wired up before it is returned, so the adapters, the lists and the static
     * instance exist before onResume runs its requests.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_memory,container,false );
        initUI(view);
        return view ;
    }

    /**
     * Sets the static instance first, so instance() succeeds from here until onDestroyView clears
     * it. Must run before any other method, because every list, adapter and session field used
     * elsewhere is created here.
     */
    public void initUI(View view){instance = this;
        sm = new SessionManager(getActivity());
        near_arraylist = new ArrayList<>();
        all_memory_arraylist = new ArrayList<>();
        manager = new GridLayoutManager(getActivity(), 4);
        photo_memory_near_rv = (RecyclerView)view.findViewById(R.id.photo_memory_near_rv);
        photo_memory_all_rv = (RecyclerView)view.findViewById(R.id.photo_memory_all_rv);
        photo_memory_show_iv = (ImageView)view.findViewById(R.id.photo_memory_show_iv);
        photo_memory_all_iv = (ImageView)view.findViewById(R.id.photo_memory_all_iv);
        photo_memory_near_tv = (TextView)view.findViewById(R.id.photo_memory_near_tv);

        // Both grids use AppMethods' non-scrolling grid layout with four columns, not the manager
        // field.
        photo_memory_near_rv.setLayoutManager(AppMethods.getGridLayoutWithOutScroll(getActivity(), 4));
        photo_memory_all_rv.setLayoutManager(AppMethods.getGridLayoutWithOutScroll(getActivity(), 4));
        videoMemoryAdapter=new VideoMemoryAdapter(getActivity(),near_arraylist,this);
        videoMemoryAllAdapter=new VideoMemoryAllAdapter(getActivity(),all_memory_arraylist,this);
        photo_memory_near_rv.setAdapter(videoMemoryAdapter);
        // The activity is then given this fragment as its video listener, so its delete and cancel
        // actions reach onReceived.
        photo_memory_all_rv.setAdapter(videoMemoryAllAdapter);
        ((HomeMenuActivity) getActivity()).setDataReceivedListenervideo(this);
        // The "see all" taps only open MyMemoriesActivity when the matching list has items;
        // otherwise they show a short "No data" toast. The time extra "2" here and "1" below match
        // the timeType of each grid.
        photo_memory_all_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(all_memory_arraylist.size()==0)
                {
                    AppAlertsDialog.showTempToast(getActivity(),"No data");
                }else {
                    gotoShowallVideos("2");
                }
            }
        });
        photo_memory_show_iv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(near_arraylist.size()==0)
                {
                    AppAlertsDialog.showTempToast(getActivity(),"No data");
                }else {
                    gotoShowallVideos("1");
                }
            }
        });

    }
    /**
     * The time argument is passed through as the "time" extra; callers use "1" for the near grid
     * and "2" for the all grid.
     */
    public void gotoShowallVideos(String time)
    {
        Intent intent= new Intent(getActivity(),MyMemoriesActivity.class);
        intent.putExtra("acti_from","VideoMemoryFragment");
        intent.putExtra("time",time);
        startActivity(intent);
    }
    /**
     * The near-grid adapter calls this with an index into near_arraylist. The whole model object
     * goes in as the extra, so PhotoMemoryModel must be Serializable or Parcelable for this
     * putExtra overload to compile.
     */
    public void gotoVideoPlayer(int pos)
    {
        Intent intent= new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("acti_from","PhotoMemoryFragment");
        intent.putExtra("video_player_uri",near_arraylist.get(pos));
        startActivity(intent);
    }
    /**
     * Same as gotoVideoPlayer, but pos indexes all_memory_arraylist.
     */
    public void gotoVideoPlayerAll(int pos)
    {
        Intent intent= new Intent(getActivity(), VideoPlayerActivity.class);
        intent.putExtra("acti_from","PhotoMemoryFragment");
        intent.putExtra("video_player_uri",all_memory_arraylist.get(pos));
        startActivity(intent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance is cleared only when it still points at this fragment, so a newer fragment
        // that has already run initUI keeps its registration and its activity listener.
        if (instance == this) {
            instance = null;
            ((HomeMenuActivity) getActivity()).setDataReceivedListenervideo(null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Both requests go to the same URL and differ only in timeType, so the replies are told
        // apart by the timeType field inside each reply, not by the URL.
        videoMemoryMonthApiCall("");
        videoMemoryAllApiCall("");
        // Both lists are emptied on every resume, because the reply handlers only append and would
        // otherwise duplicate items.
        clearAllData();
    }
    public void videoMemoryMonthApiCall(String searchDate)
    {AsyncHttpResponse obj = new AsyncHttpResponse(this,0);
        RequestParams params = new RequestParams();
        params.put("userId",sm.getStringData("userId"));
        params.put("otherUserId",sm.getStringData("userId"));
        params.put("mediaType",AppConstants.constaValues.video);
        params.put("timeType","1");           // 1 - month, 2 - all
        params.put("searchDate",searchDate);
        params.put("min",min);
        params.put("max",max);
        obj.postAsyncHttp("https://memories-api.example/api/mobapp/v1/userPosts", params,sm.getStringData("token"));
    }
    /**
     * Same request as videoMemoryMonthApiCall with timeType "2"; its reply is appended to
     * all_memory_arraylist.
     */
    public void videoMemoryAllApiCall(String searchDate)
    {AsyncHttpResponse obj = new AsyncHttpResponse(this,0);
        RequestParams params = new RequestParams();
        params.put("userId",sm.getStringData("userId"));
        params.put("otherUserId",sm.getStringData("userId"));
        params.put("mediaType",AppConstants.constaValues.video);
        params.put("timeType","2");           // 1 - month, 2 - all
        params.put("searchDate",searchDate);
        params.put("min",min);
        params.put("max",max);
        obj.postAsyncHttp("https://memories-api.example/api/mobapp/v1/userPosts", params,sm.getStringData("token"));
    }
    /**
     * Reached only through setMainData with timeType "1". A status other than "1" leaves the list
     * and the grid untouched.
     */
    public void setMemData(String response)
    {
        try
        {
            JSONObject jsonObject=new JSONObject(response);
            String status =jsonObject.getString("status");
            jsonObject.getString("message");
            if(status.equals("1"))
            {
                jsonObject.getString("userMediaCount");
                String userMediaBasePath =jsonObject.getString("userMediaBasePath");

                JSONArray userPosts=jsonObject.getJSONArray("userPosts");
                // getString throws when a key is missing, so one post without a field ends the
                // loop inside the catch. Posts added before it stay in near_arraylist, but the
                // adapter is not notified in that case.
                for(int i=0;i<userPosts.length();i++)
                {
                    JSONObject object=userPosts.getJSONObject(i);
                    String userId =object.getString("userId");
                    String mediaId =object.getString("mediaId");
                    String mediaType =object.getString("mediaType");
                    String media =object.getString("media");
                    String mediaThumb =object.getString("mediaThumb");
                    String airlineIds =object.getString("airlineIds");
                    String location =object.getString("location");
                    String city =object.getString("city");
                    String state =object.getString("state");
                    String country =object.getString("country");
                    String locationStatus =object.getString("locationStatus");
                    String latitude =object.getString("latitude");
                    String longitude =object.getString("longitude");
                    String lovedItCount =object.getString("lovedItCount");
                    String beenThereCount =object.getString("beenThereCount");
                    String lovedItStatus =object.getString("lovedItStatus");
                    String beenThereStatus =object.getString("beenThereStatus");

                    String userName =object.getString("userName");
                    String userAge =object.getString("userAge");

                    PhotoMemoryModel ptm=new PhotoMemoryModel();
                    ptm.setState(state);
                    ptm.setCountry(country);
                    ptm.setLovedItStatus(lovedItStatus);
                    ptm.setBeenThereStatus(beenThereStatus);
                    ptm.setUserName(userName);
                    ptm.setUserAge(userAge);

                    ptm.setMediaId(mediaId);
                    ptm.setMediaType(mediaType);
                    ptm.setMedia(media);
                    ptm.setMediaThumb(mediaThumb);
                    ptm.setAirlineIds(airlineIds);
                    ptm.setLocation(location);
                    ptm.setLatitude(latitude);
                    ptm.setLongitude(longitude);

                    ptm.setLovedItCount(lovedItCount);
                    ptm.setBeenThereCount(beenThereCount);
                    // The reply-level base path is copied onto every item, so each model carries
                    // what it needs to build its media location.
                    ptm.setUserMediaBasePath(userMediaBasePath);
                    // New items always start outside delete mode and unselected, even if the grid
                    // is in delete mode when they arrive.
                    ptm.setDelOption(false);
                    ptm.setDelImage(false);
                    ptm.setLocationStatus(locationStatus);
                    ptm.setUserId(userId);
                    ptm.setCity(city);

                    near_arraylist.add(ptm);
                }
                videoMemoryAdapter.notifyDataSetChanged();

            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as setMemData, but the items go to all_memory_arraylist for timeType "2".
     */
    public void setMemDataAll(String response)
    {
        try
        {
            JSONObject jsonObject=new JSONObject(response);
            String status =jsonObject.getString("status");
            jsonObject.getString("message");
            if(status.equals("1"))
            {
                jsonObject.getString("userMediaCount");
                String userMediaBasePath =jsonObject.getString("userMediaBasePath");

                JSONArray userPosts=jsonObject.getJSONArray("userPosts");
                for(int i=0;i<userPosts.length();i++)
                {
                    JSONObject object=userPosts.getJSONObject(i);
                    String userId =object.getString("userId");
                    String mediaId =object.getString("mediaId");
                    String mediaType =object.getString("mediaType");
                    String media =object.getString("media");
                    String mediaThumb =object.getString("mediaThumb");
                    String airlineIds =object.getString("airlineIds");
                    String location =object.getString("location");
                    String city =object.getString("city");
                    String state =object.getString("state");
                    String country =object.getString("country");
                    String locationStatus =object.getString("locationStatus");
                    String latitude =object.getString("latitude");
                    String longitude =object.getString("longitude");
                    String lovedItCount =object.getString("lovedItCount");
                    String beenThereCount =object.getString("beenThereCount");

                    String lovedItStatus =object.getString("lovedItStatus");
                    String beenThereStatus =object.getString("beenThereStatus");
                    String userName =object.getString("userName");
                    String userAge =object.getString("userAge");

                    PhotoMemoryModel ptm=new PhotoMemoryModel();
                    ptm.setMediaId(mediaId);
                    ptm.setMediaType(mediaType);
                    ptm.setMedia(media);
                    ptm.setMediaThumb(mediaThumb);
                    ptm.setAirlineIds(airlineIds);
                    ptm.setLocation(location);
                    ptm.setLatitude(latitude);
                    ptm.setLongitude(longitude);

                    ptm.setLovedItCount(lovedItCount);
                    ptm.setBeenThereCount(beenThereCount);
                    ptm.setUserMediaBasePath(userMediaBasePath);
                    ptm.setDelOption(false);
                    ptm.setDelImage(false);

                    ptm.setState(state);
                    ptm.setCountry(country);
                    ptm.setLocationStatus(locationStatus);
                    ptm.setUserId(userId);
                    ptm.setCity(city);

                    ptm.setLovedItStatus(lovedItStatus);
                    ptm.setBeenThereStatus(beenThereStatus);
                    ptm.setUserName(userName);
                    ptm.setUserAge(userAge);

                    all_memory_arraylist.add(ptm);
                }

            }
            // Unlike setMemData, the all grid is notified even when status is not "1"; this line
            // is still skipped if parsing throws.
            videoMemoryAllAdapter.notifyDataSetChanged();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by AsyncHttpResponse with the URL of the finished request. userPosts needs an exact
     * URL match, while deleteUserMedia only needs the URL to contain that address.
     */
    public void onAsyncHttpResponseGet(String response, String URL) throws JSONException {
        if(URL.equals("https://memories-api.example/api/mobapp/v1/userPosts"))
        {
            setMainData(response);
        }
        else if(URL.contains("https://memories-api.example/api/mobapp/v1/deleteUserMedia"))
        {
            setDeleteData(response);
        }
    }


    /**
     * The server message is shown in every case, and the local lists change only when status is
     * "1". A malformed reply ends in the catch, and nothing is removed.
     */
    public void setDeleteData(String response)
    {
        try
        {
            JSONObject jsonObject= new JSONObject(response);
            String status = jsonObject.getString("status");
            String message =jsonObject.getString("message");
            AppAlertsDialog.AlertDialogOK(getActivity(),message);
            if(status.equals("1"))
            {
                updateDataAfterDelete();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Runs after a successful delete reply and reads the selection flags as they are then. For
     * example, with near ids 1 and 12 selected, deletMediaIds gives ",1,12", which becomes
     * ",1,12,". Then ",1," matches id 1 and not ids 10 or 21.
     */
    public void updateDataAfterDelete()
    {
        int i;
        // The ids sent to the server (",1,2,"): the same media can be listed in both grids.
        String deleted=deletMediaIds()+",";
        // Both loops go from the end toward the start, so remove(i) never shifts an item that has
        // not been checked yet.
        for(i=all_memory_arraylist.size()-1;i>=0;i--)
        {
            if(deleted.contains(","+all_memory_arraylist.get(i).getMediaId()+","))
            {
                all_memory_arraylist.remove(i);
            }
        }
        for(i=near_arraylist.size()-1;i>=0;i--)
        {
            if(deleted.contains(","+near_arraylist.get(i).getMediaId()+","))
            {
                near_arraylist.remove(i);
            }
        }
        videoMemoryAdapter.notifyDataSetChanged();
        videoMemoryAllAdapter.notifyDataSetChanged();
        // Delete mode is then turned off in both grids and the activity's delete icon is hidden,
        // since the selection flags are no longer needed.
        hideAlldelOptionAll();
        hideAlldelOption();
        ((HomeMenuActivity)getActivity()).hideDeleteIcon();
    }


    /**
     * Each list is cleared before its adapter is notified, so the grid never holds positions past
     * the list's new size.
     */
    public void clearAllData()
    {
        all_memory_arraylist.clear();
        videoMemoryAllAdapter.notifyDataSetChanged();
        near_arraylist.clear();
        videoMemoryAdapter.notifyDataSetChanged();
    }

    /**
     * Shared entry point for both userPosts replies. A reply with status "1" and a timeType other
     * than "1" or "2" is ignored.
     */
    public void setMainData(String response)
    {
        try
        {
            JSONObject jsonObject=new JSONObject(response);
            String status =jsonObject.getString("status");
            jsonObject.getString("message");
            if(status.equals("1"))
            {
                String timeType=jsonObject.getString("timeType");
                if(timeType.equals("1"))
                {
                    setMemData(response);
                }
                else if(timeType.equals("2"))
                {
                    setMemDataAll(response);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enters delete mode for the near grid: the activity shows its delete icon and every item gets
     * delOption, which the adapter can use to show selection controls. Existing delImage
     * selections are kept.
     */
    public void updateDelOption()
    {
        ((HomeMenuActivity)getActivity()).showDeleteIcon();
        for(int i=0;i<near_arraylist.size();i++)
        {
            near_arraylist.get(i).setDelOption(true);
        }
        videoMemoryAdapter.notifyDataSetChanged();
    }
    /**
     * Leaves delete mode for the near grid and clears every selection, so totalDelIds and
     * deletMediaIds no longer count these items.
     */
    public void hideAlldelOption()
    {
        for(int i=0;i<near_arraylist.size();i++)
        {
            near_arraylist.get(i).setDelOption(false);
            near_arraylist.get(i).setDelImage(false);
        }
        videoMemoryAdapter.notifyDataSetChanged();
    }


    /**
     * Called by the near adapter with a position in near_arraylist, and flips that item's
     * selection. An index out of range throws, because nothing here checks pos.
     */
    public void getDeleteImages(int pos)
    {
        if(near_arraylist.get(pos).isDelImage())
        {
            near_arraylist.get(pos).setDelImage(false);
        }
        else
        {
            near_arraylist.get(pos).setDelImage(true);
        }
        videoMemoryAdapter.notifyDataSetChanged();

    }


    /**
     * Same as updateDelOption, for the all grid.
     */
    public void updateDelOptionAll()
    {
        ((HomeMenuActivity)getActivity()).showDeleteIcon();
        for(int i=0;i<all_memory_arraylist.size();i++)
        {
            all_memory_arraylist.get(i).setDelOption(true);
        }
        videoMemoryAllAdapter.notifyDataSetChanged();
    }
    /**
     * Same as hideAlldelOption, for all_memory_arraylist.
     */
    public void hideAlldelOptionAll()
    {
        for(int i=0;i<all_memory_arraylist.size();i++)
        {
            all_memory_arraylist.get(i).setDelOption(false);
            all_memory_arraylist.get(i).setDelImage(false);
        }
        videoMemoryAllAdapter.notifyDataSetChanged();
    }


    /**
     * Same toggle as getDeleteImages, but pos indexes all_memory_arraylist.
     */
    public void getDeleteImagesAll(int pos)
    {
        if(all_memory_arraylist.get(pos).isDelImage())
        {
            all_memory_arraylist.get(pos).setDelImage(false);
        }
        else
        {
            all_memory_arraylist.get(pos).setDelImage(true);
        }
        videoMemoryAllAdapter.notifyDataSetChanged();

    }
    /**
     * Builds the selected ids with a comma before each one, near list first, for example ",4,9".
     * It gives "" when nothing is selected. Media selected in both grids appears twice.
     */
    public String deletMediaIds()
    {
        String del_ids="";
        for(int i=0;i<near_arraylist.size();i++)
        {
            if(near_arraylist.get(i).isDelImage())
            {
                del_ids= del_ids+","+near_arraylist.get(i).getMediaId();
            }
        }
        for(int i=0;i<all_memory_arraylist.size();i++)
        {
            if(all_memory_arraylist.get(i).isDelImage())
            {
                del_ids= del_ids+","+all_memory_arraylist.get(i).getMediaId();
            }
        }
        return del_ids;
    }
    /**
     * Sends the selection as a plain comma list: ",4,9" becomes "1"-free "4,9" after the leading
     * comma is cut. onReceived only reaches here through the confirmation dialog after checking
     * that at least one item is selected.
     */
    public void deleteApiCall()
    {
        String delete_ids_str = "";
        try
        {
            // deletMediaIds is called again on each use, so the check and the substring both see
            // the same flags, which nothing changes in between.
            if(deletMediaIds().startsWith(","))
            {
                delete_ids_str = deletMediaIds().substring(1);
            }else
            {
                delete_ids_str = deletMediaIds();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        // The reply comes back through onAsyncHttpResponseGet, which sends it to setDeleteData by
        // its deleteUserMedia URL.
        AsyncHttpResponse obj = new AsyncHttpResponse(this,0);
        RequestParams params = new RequestParams();
        params.put("mediaIds",delete_ids_str);
        obj.postAsyncHttp("https://memories-api.example/api/mobapp/v1/deleteUserMedia", params,sm.getStringData("token"));
    }

    /**
     * Called by HomeMenuActivity. Code 2 leaves delete mode in both grids. Code 1 asks for
     * confirmation only when at least one item is selected, and otherwise shows an alert. Other
     * codes do nothing.
     */
    @Override
    public void onReceived(int code) {
        if(code==2)
        {
            hideAlldelOption();
            hideAlldelOptionAll();
        }
        else if(code==1)
        {
            if(totalDelIds()==0)
            {
              AppAlertsDialog.AlertDialogOK(getActivity(),getResources().getString(R.string.alert_please_selected_item));
            }
            else
            {
                deleteConfirm();
            }
        }
    }
    /**
     * This fragment is the dialog's listener, so the user's choice comes back through
     * onAlertTypeGET.
     */
    public void deleteConfirm()
    {
        AlertsConfirm alertsConfirm = new AlertsConfirm(this);
        alertsConfirm.AlertDialogConfirmInterface(getActivity(), getResources().getString(R.string.alert_want_to_delete_media), 0);
    }

    /**
     * Only type 31 starts the delete request; any other type returned by the confirmation dialog
     * leaves the selection as it is.
     */
    @Override
    public void onAlertTypeGET(int type, int from_type) throws Exception {
        if(type==31)
        {
            deleteApiCall();
        }
    }
    /**
     * Counts selected items across both lists. Onreceived uses a zero count to refuse to open the
     * delete confirmation.
     */
    public int totalDelIds()
    {
        int total_count=0;
        for(int i=0;i<near_arraylist.size();i++)
        {
            if(near_arraylist.get(i).isDelImage())
            {
                total_count++;
            }
        }
        for(int i=0;i<all_memory_arraylist.size();i++)
        {
            if(all_memory_arraylist.get(i).isDelImage())
            {
                total_count++;
            }
        }
        return total_count;
    }
}
