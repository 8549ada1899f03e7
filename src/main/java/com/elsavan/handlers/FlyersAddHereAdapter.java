/*
 * Shows AddHereModel users as tiles with a name, a media count, a picture and an online marker,
 * and sends tile taps to FlyersMainFragment.gotouserProfile with the tile's index. Tile size is
 * recomputed on each bind from the screen's display metrics, so each tile is a quarter of the
 * screen width wide and a fifth of it high.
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
import com.elsavan.home.flyers.FlyersMainFragment;
import com.elsavan.model.AddHereModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class FlyersAddHereAdapter extends RecyclerView.Adapter<FlyersAddHereAdapter.ViewHolder>
{

    private Activity activity;
    private ArrayList<AddHereModel> arralist;
    FlyersMainFragment fragment;
    /**
     * Holds the metrics of the latest bind; it is reassigned on every bind and read only there.
     */
    DisplayMetrics dm;


    public FlyersAddHereAdapter(Activity activity, ArrayList<AddHereModel> arrayList, FlyersMainFragment fragment)
    {
        this.activity=activity;
        this.arralist=arrayList;
        this.fragment=fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flyers_here_users, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        dm = activity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        AddHereModel model=arralist.get(position);

        holder.row_flyers_user_tv.setText(model.getUserName());
        holder.row_flyers_mediacount_tv.setText(model.getMediaCount());
        String pic_url=model.getBasePath()+model.getPicture();
        AppMethods.setFlyersUserImage(activity,pic_url,holder.row_flyers_user_iv);

        // The marker shows only when the status string equals "1" and any other value hides it.
        // The else branch keeps a recycled tile from keeping an earlier user's marker. A null
        // status throws here, because equals is called on it.
        if(model.getOnlineStatus().equals("1"))
        {
            holder.row_flyer_status_iv.setVisibility(View.VISIBLE);
        }else {
            holder.row_flyer_status_iv.setVisibility(View.GONE);
        }


        // On a screen 1080 pixels wide this gives 1080/4 = 270 by 1080/5 = 216 pixels. Integer
        // division drops any remainder, so 1081 also gives 270 by 216.
        holder.row_flyers_users_main_ll.setLayoutParams(new LinearLayout.LayoutParams(width/4, width/5));

        holder.row_flyers_users_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.gotouserProfile(position);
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
        ImageView row_flyers_user_iv,row_flyer_status_iv;
        TextView row_flyers_user_tv,row_flyers_mediacount_tv;

        public ViewHolder(View itemView)
        {
            super(itemView);

            row_flyers_users_main_ll = (LinearLayout) itemView.findViewById(R.id.row_flyers_users_main_ll);
            row_flyers_user_iv = (ImageView) itemView.findViewById(R.id.row_flyers_user_iv);
            row_flyers_user_tv = (TextView) itemView.findViewById(R.id.row_flyers_user_tv);
            row_flyers_mediacount_tv = (TextView) itemView.findViewById(R.id.row_flyers_mediacount_tv);
            row_flyer_status_iv=(ImageView) itemView.findViewById(R.id.row_flyer_status_iv);

        }
    }
}
