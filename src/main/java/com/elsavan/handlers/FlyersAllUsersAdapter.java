/*
 * Shows FlyersUsersModel users as tiles with a name, a media count, a profile picture and an
 * online marker, and forwards taps to FlyersAllUsersFragment.gotoProfile with the tile's index.
 * The RecyclerView creates holders from row_flyers_users and binds them by index into the list
 * passed to the constructor, whose size sets the item count.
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
import com.elsavan.home.flyers.FlyersAllUsersFragment;
import com.elsavan.model.FlyersUsersModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class FlyersAllUsersAdapter extends RecyclerView.Adapter<FlyersAllUsersAdapter.ViewHolder>
{

    private Activity activity;
    private ArrayList<FlyersUsersModel> arralist;
    FlyersAllUsersFragment fragment;
    /**
     * Refreshed on each bind, so a change in screen size is picked up when rows are next bound.
     */
    DisplayMetrics dm;


    public FlyersAllUsersAdapter(Activity activity, ArrayList<FlyersUsersModel> arrayList, FlyersAllUsersFragment fragment)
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

        FlyersUsersModel model=arralist.get(position);

        holder.row_flyers_user_tv.setText(model.getUserName());
        holder.row_flyers_mediacount_tv.setText(model.getMediaCount());
        // The picture address is the base path and the profile picture name joined with no
        // separator added.
        String pic_url=model.getBasePath()+model.getProfilePicture();
        AppMethods.setFlyersUserImage(activity,pic_url,holder.row_flyers_user_iv);

        // equals is called on the status, so it must not be null. Only the exact string "1" shows
        // the marker, and the else branch hides it again on a recycled tile.
        if(model.getOnlineStatus().equals("1"))
        {
            holder.row_flyers_status_iv.setVisibility(View.VISIBLE);
        }else {
            holder.row_flyers_status_iv.setVisibility(View.GONE);
        }


        // Width and height both come from the screen width: at 1440 pixels the tile is 360 by 288
        // pixels.
        holder.row_flyers_users_main_ll.setLayoutParams(new LinearLayout.LayoutParams(width/4, width/5));

        // The listener replaces any earlier one on this tile, so a recycled tile reports only its
        // newest index.
        holder.row_flyers_users_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.gotoProfile(position);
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

        LinearLayout row_flyers_users_main_ll;
        ImageView row_flyers_user_iv,row_flyers_status_iv;
        TextView row_flyers_user_tv,row_flyers_mediacount_tv;

        public ViewHolder(View itemView)
        {
            super(itemView);

            row_flyers_users_main_ll = (LinearLayout) itemView.findViewById(R.id.row_flyers_users_main_ll);
            row_flyers_user_iv = (ImageView) itemView.findViewById(R.id.row_flyers_user_iv);
            row_flyers_user_tv = (TextView) itemView.findViewById(R.id.row_flyers_user_tv);
            row_flyers_mediacount_tv = (TextView) itemView.findViewById(R.id.row_flyers_mediacount_tv);
            row_flyers_status_iv=(ImageView) itemView.findViewById(R.id.row_flyers_status_iv);

        }
    }
}
