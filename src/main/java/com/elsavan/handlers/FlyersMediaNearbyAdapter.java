/*
 * Supplies a RecyclerView with one row_flyers_media row per FlyersMediaModel in the list it was
 * given. Each bind loads a picture into the rounded video view, using the full media path for
 * image items and the thumbnail path for every other type, and shows the second image view only
 * for the non-image items. Rows are sized from the screen width, and a tap hands the bound
 * position to the owning FlyersMediaFragment through nearbyOtherUser.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elsavan.R;
import com.elsavan.home.flyers.FlyersMediaFragment;
import com.elsavan.model.FlyersMediaModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class FlyersMediaNearbyAdapter extends RecyclerView.Adapter<FlyersMediaNearbyAdapter.ViewHolder> {

    FlyersMediaFragment fragment;
    DisplayMetrics dm;
    /**
     * Held by reference, not copied; getItemCount reads its size on every call, so the owner's
     * changes appear only after the usual RecyclerView notify calls.
     */
    private ArrayList<FlyersMediaModel> arralist;
    private Activity activity;

    public FlyersMediaNearbyAdapter(Activity activity, ArrayList<FlyersMediaModel> arralist, FlyersMediaFragment fragment) {

        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;

    }

    @Override
    public FlyersMediaNearbyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_flyers_media, parent, false);
        FlyersMediaNearbyAdapter.ViewHolder viewHolder = new FlyersMediaNearbyAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FlyersMediaNearbyAdapter.ViewHolder holder, final int position) {

        // Metrics are fetched on every bind; only widthPixels is used, as the full screen width
        // handed to setLayoutparamsFlyers.
        dm = activity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        FlyersMediaModel model = arralist.get(position);

        String image_type = model.getMediaType(); // type 1- - image 2 - video

        // A media type equal to the image constant takes the first branch and any other value
        // takes the second; a null type throws here.
        if (image_type.equals(AppConstants.constaValues.image)) {

            // No separator is inserted, so the base path must already end where the media file
            // name begins.
            String pic_url = model.getBasePath() + model.getMedia();
            AppMethods.setRoundCornerImageSmall(activity, pic_url, holder.row_flyer_media_video_iv);
            // Both branches set this view's visibility, so a recycled holder never keeps the state
            // of the row it showed before.
            holder.row_flyer_media_image_iv.setVisibility(View.GONE);

        } else {

            String pic_url = model.getBasePath() + model.getMediaThumb();
            AppMethods.setRoundCornerImageSmall(activity, pic_url, holder.row_flyer_media_video_iv);
            holder.row_flyer_media_image_iv.setVisibility(View.VISIBLE);

        }

        AppMethods.setLayoutparamsFlyers(holder.row_flyer_media_ll, width);

        holder.row_flyer_media_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured when this row was bound.
                fragment.nearbyOtherUser(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * Looks up the three views once per inflated row so that every later bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row_flyer_media_ll;
        ImageView row_flyer_media_video_iv, row_flyer_media_image_iv;

        public ViewHolder(View view) {
            super(view);

            row_flyer_media_ll = (LinearLayout) view.findViewById(R.id.row_flyer_media_ll);
            row_flyer_media_video_iv = (ImageView) view.findViewById(R.id.row_flyer_media_video_iv);
            row_flyer_media_image_iv = (ImageView) view.findViewById(R.id.row_flyer_media_image_iv);
        }
    }
}
