/*
 * Shows FlyersMediaModel items as fixed-size media tiles and passes the tapped tile's index to
 * FlyersAllMediaFragment.nearbyOtherUser. Each bind chooses which picture to load by media type.
 * It then resizes the tile to a quarter by a fifth of the screen width taken from the display
 * metrics.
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
import com.elsavan.home.flyers.FlyersAllMediaFragment;
import com.elsavan.model.FlyersMediaModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class FlyersAllMediaAdapter extends RecyclerView.Adapter<FlyersAllMediaAdapter.ViewHolder>
{

    private Activity activity;
    private ArrayList<FlyersMediaModel> arralist;
    FlyersAllMediaFragment fragment;
    DisplayMetrics dm;


    public FlyersAllMediaAdapter(Activity activity, ArrayList<FlyersMediaModel> myFlyersArrayList, FlyersAllMediaFragment fragment) {
        this.activity = activity;
        this.arralist = myFlyersArrayList;
        this.fragment = fragment;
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

        dm = activity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        FlyersMediaModel model=arralist.get(position);


        // Items whose type equals AppConstants.constaValues.image load the media file itself and
        // hide the overlay image view. Every other type loads the thumbnail and shows the overlay.
        // Setting visibility in both branches keeps a recycled tile from carrying the last item's
        // overlay. Both branches load into row_flyer_media_video_iv.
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

        // For a 720-pixel-wide screen the tile is 720/4 = 180 by 720/5 = 144 pixels.
        holder.row_flyer_media_ll.setLayoutParams(new LinearLayout.LayoutParams(width/4, width/5));

        // The index passed is the one this bind received; the listener is replaced on every bind,
        // so a recycled tile reports its current item.
        holder.row_flyer_media_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.nearbyOtherUser(position);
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
