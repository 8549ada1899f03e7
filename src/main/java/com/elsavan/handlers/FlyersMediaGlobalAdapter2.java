/*
 * Shows FlyersMediaModel items in the users tile layout row_flyers_users for FlyersMediaFragment.
 * Taps go to globalOtherUser, the same target as the media grid adapter for that fragment. Each
 * bind fills the text views from the item's user name, loads the media or thumbnail through
 * setFlyersUserImage, and sizes the tile through setLayoutparamsFlyers.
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
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.home.flyers.FlyersMediaFragment;
import com.elsavan.model.FlyersMediaModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class FlyersMediaGlobalAdapter2 extends RecyclerView.Adapter<FlyersMediaGlobalAdapter2.ViewHolder>
{

    private Activity activity;
    private ArrayList<FlyersMediaModel> arralist;
    FlyersMediaFragment fragment;
    DisplayMetrics dm;


    public FlyersMediaGlobalAdapter2(Activity activity, ArrayList<FlyersMediaModel> arrayList, FlyersMediaFragment fragment)
    {
        this.activity=activity;
        this.arralist=arrayList;
        this.fragment=fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flyers_users, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        dm = activity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // The index must lie within the list passed to the constructor; getItemCount reports that
        // same list's size.
        FlyersMediaModel model=arralist.get(position);

        holder.row_flyers_user_tv.setText(model.getUserName());
        holder.row_flyers_mediacount_tv.setText(model.getUserName());
        // The URL is the base path joined to the media file for type "1", else to its thumbnail.
        String pic_url=model.getBasePath()+(model.getMediaType().equals(AppConstants.constaValues.image)?model.getMedia():model.getMediaThumb());
        // The chosen address goes through setFlyersUserImage, the loader the user tile adapters
        // use, not the round-corner loader of the media grid.
        AppMethods.setFlyersUserImage(activity,pic_url,holder.row_flyers_user_iv);

        // Tile size comes from setLayoutparamsFlyers with the pixel width just read, as in
        // FlyersMediaGlobalAdapter.
        AppMethods.setLayoutparamsFlyers(holder.row_flyers_users_main_ll,width);

        // Rebinding replaces the listener, so the index sent to globalOtherUser is the one from
        // the latest bind of this tile.
        holder.row_flyers_users_main_ll.setOnClickListener(new View.OnClickListener() {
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


    /**
     * Holds no status marker view, unlike the other adapters that use row_flyers_users, so online
     * state is not shown here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {

        LinearLayout row_flyers_users_main_ll;
        ImageView row_flyers_user_iv;
        TextView row_flyers_user_tv,row_flyers_mediacount_tv;

        public ViewHolder(View itemView)
        {
            super(itemView);

            row_flyers_users_main_ll = (LinearLayout) itemView.findViewById(R.id.row_flyers_users_main_ll);
            row_flyers_user_iv = (ImageView) itemView.findViewById(R.id.row_flyers_user_iv);
            row_flyers_user_tv = (TextView) itemView.findViewById(R.id.row_flyers_user_tv);
            row_flyers_mediacount_tv = (TextView) itemView.findViewById(R.id.row_flyers_mediacount_tv);


        }
    }
}
