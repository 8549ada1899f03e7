/*
 * Shows FlyersMediaModel items as media tiles for FlyersMediaFragment and reports the tapped
 * tile's index to its globalOtherUser method. Each bind picks the media file or its thumbnail by
 * type and toggles an overlay image. Tile size is left to AppMethods.setLayoutparamsFlyers, which
 * receives the screen width in pixels.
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

public class FlyersMediaGlobalAdapter extends RecyclerView.Adapter<FlyersMediaGlobalAdapter.ViewHolder>
{

    private Activity activity;
    private ArrayList<FlyersMediaModel> arralist;
    FlyersMediaFragment fragment;
    DisplayMetrics dm;


    public FlyersMediaGlobalAdapter(Activity activity, ArrayList<FlyersMediaModel> arrayList, FlyersMediaFragment fragment)
    {
        this.activity=activity;
        this.arralist=arrayList;
        this.fragment=fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flyers_media, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        // The pixel width read here is what setLayoutparamsFlyers receives below.
        dm = activity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        FlyersMediaModel model=arralist.get(position);


        // For the image type the URL ends in the media name and the overlay view is hidden; any
        // other type uses the thumbnail name and shows the overlay. Both branches set the overlay,
        // so a recycled tile never keeps the previous state.
        if(model.getMediaType().equals(AppConstants.constaValues.image))
        {
            String pic_url=model.getBasePath()+model.getMedia();
            AppMethods.setRoundCornerImageSmall(activity,pic_url,holder.row_flyer_media_video_iv);
            holder.row_flyer_media_image_iv.setVisibility(View.GONE);
        }
        else{
            String pic_url=model.getBasePath()+model.getMediaThumb();
            AppMethods.setRoundCornerImageSmall(activity,pic_url,holder.row_flyer_media_video_iv);
            holder.row_flyer_media_image_iv.setVisibility(View.VISIBLE);
        }

        // Other flyer adapters use a fixed width/4 by width/5 size; here the tile size is whatever
        // setLayoutparamsFlyers sets from this width.
        AppMethods.setLayoutparamsFlyers(holder.row_flyer_media_ll,width);

        // The listener is reset on each bind and passes this bind's index.
        holder.row_flyer_media_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.globalOtherUser(position);
            }
        });

    }


    @Override
    public int getItemCount()
    {
        return arralist.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder
    {

        LinearLayout row_flyer_media_ll;
        ImageView row_flyer_media_video_iv,row_flyer_media_image_iv;

        public ViewHolder(View itemView)
        {
            super(itemView);

            row_flyer_media_ll = (LinearLayout) itemView.findViewById(R.id.row_flyer_media_ll);
            row_flyer_media_video_iv = (ImageView) itemView.findViewById(R.id.row_flyer_media_video_iv);
            row_flyer_media_image_iv=(ImageView) itemView.findViewById(R.id.row_flyer_media_image_iv);

        }
    }
}
