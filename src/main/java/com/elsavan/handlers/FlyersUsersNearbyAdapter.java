/*
 * Supplies a RecyclerView with one row_flyers_users row per FlyersUsersModel, binding the same
 * fields as the global users adapter: name, media count, a profile picture from base path plus
 * file name, and a status view shown only for online status "1". Rows are sized to the screen
 * width. A tap on the row container sends the bound position to
 * FlyersUsersFragment.nearbyOtherUser, so the fragment can tell nearby taps from global ones.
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
import com.elsavan.home.flyers.FlyersUsersFragment;
import com.elsavan.model.FlyersUsersModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class FlyersUsersNearbyAdapter extends RecyclerView.Adapter<FlyersUsersNearbyAdapter.ViewHolder> {

    FlyersUsersFragment fragment;
    DisplayMetrics dm;
    /**
     * Not copied; the size returned by getItemCount follows the owner's list, which must be
     * followed by a notify call when it changes.
     */
    private ArrayList<FlyersUsersModel> arralist;
    private Activity activity;

    public FlyersUsersNearbyAdapter(Activity activity, ArrayList<FlyersUsersModel> arralist, FlyersUsersFragment fragment) {

        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;

    }

    @Override
    public FlyersUsersNearbyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_flyers_users, parent, false);
        FlyersUsersNearbyAdapter.ViewHolder viewHolder = new FlyersUsersNearbyAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FlyersUsersNearbyAdapter.ViewHolder holder, final int position) {

        // Fetched per bind; the full screen width in pixels is what sizes the row container.
        dm = activity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        FlyersUsersModel model = arralist.get(position);

        holder.row_flyers_user_tv.setText(model.getUserName());
        holder.row_flyers_mediacount_tv.setText(model.getMediaCount());

        // Nothing is inserted between the two parts, so any separator must come from the base
        // path.
        String pic_url = model.getBasePath() + model.getProfilePicture();
        AppMethods.setFlyersUserImage(activity, pic_url, holder.row_flyers_user_iv);

        // Only the exact string "1" shows the status view; "0", "" or any other value hides it,
        // and null throws. Both branches run so recycled rows are reset.
        if (model.getOnlineStatus().equals("1"))
            holder.row_flyers_status_iv.setVisibility(View.VISIBLE);
        else
            holder.row_flyers_status_iv.setVisibility(View.GONE);

        AppMethods.setLayoutparamsFlyers(holder.row_flyers_users_main_ll, width);

        holder.row_flyers_users_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nearby callback, where the global adapter calls globalOtherUser for the same
                // layout.
                fragment.nearbyOtherUser(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * Caches the five row views at inflation; bind reads them instead of searching the view tree
     * each time.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout row_flyers_users_main_ll;
        ImageView row_flyers_user_iv, row_flyers_status_iv;
        TextView row_flyers_user_tv, row_flyers_mediacount_tv;

        public ViewHolder(View view) {
            super(view);

            row_flyers_users_main_ll = (LinearLayout) view.findViewById(R.id.row_flyers_users_main_ll);
            row_flyers_user_iv = (ImageView) view.findViewById(R.id.row_flyers_user_iv);
            row_flyers_status_iv = (ImageView) view.findViewById(R.id.row_flyers_status_iv);
            row_flyers_user_tv = (TextView) view.findViewById(R.id.row_flyers_user_tv);
            row_flyers_mediacount_tv = (TextView) view.findViewById(R.id.row_flyers_mediacount_tv);
        }
    }
}
