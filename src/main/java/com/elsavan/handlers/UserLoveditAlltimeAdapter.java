/*
 * Fills RecyclerView rows from UserLoveditModel entries for the all-time list, using the
 * row_user_lovedit layout. Each row carries a name, a media count, a profile picture and a media
 * preview. An image item loads its full media path, while a video item loads its thumbnail path
 * and also shows the overlay view. Every bind first resizes the row from the current screen width.
 * The row and its media area report clicks by position to UserLoveditFragment through
 * gotoUserAlltime and gotoMediaAlltime.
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
import com.elsavan.home.lovedit.UserLoveditFragment;
import com.elsavan.model.UserLoveditModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class UserLoveditAlltimeAdapter extends RecyclerView.Adapter<UserLoveditAlltimeAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The constructor's list is kept as is, not copied, so getItemCount and onBindViewHolder see
     * any later changes to it.
     */
    private ArrayList<UserLoveditModel> arralist;
    private UserLoveditFragment fragment;
    DisplayMetrics dm;

    public UserLoveditAlltimeAdapter(Activity activity, ArrayList<UserLoveditModel> data, UserLoveditFragment fragment) {
        this.activity = activity;
        this.arralist = data;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_lovedit, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Fetched per bind rather than once, so each row uses the display size current at the
        // moment it is bound.
        dm = activity.getResources().getDisplayMetrics();

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Sized as width / 2.5 by width / 5: for 720 px that is (int) 288.0 = 288 by 144, and for
        // 721 px (int) 288.4 = 288 by integer 144.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (width / 2.5), width / 5);

        holder.row_likedu_main_ll.setLayoutParams(params);

        UserLoveditModel userLoveditModel = arralist.get(position);

        holder.row_likedu_name_tv.setText(userLoveditModel.getUserName());

        holder.row_likedu_count_tv.setText(userLoveditModel.getMediaCount());


        // The media type must be non-null since equals is called on it; any value other than image
        // or video updates neither the preview nor the overlay visibility.
        if (userLoveditModel.getMediaType().equals(AppConstants.constaValues.image)) {

            AppMethods.setLikedMediaImage(activity, userLoveditModel.getUserMediaBasePath() + userLoveditModel.getMedia(), holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.GONE);

        } else if (userLoveditModel.getMediaType().equals(AppConstants.constaValues.video)) {

            AppMethods.setLikedMediaImage(activity, userLoveditModel.getUserMediaBasePath() + userLoveditModel.getMediaThumb(), holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.VISIBLE);
        }

        AppMethods.setLikedUserImage(activity, userLoveditModel.getProfilePicturesBasePath() + userLoveditModel.getProfilePicture(), holder.row_likedu_iv);



        // The final position is the index at this bind, and each rebind sets a fresh listener that
        // replaces the previous one.
        holder.row_likedu_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.gotoUserAlltime(position);
            }
        });


        // Only the media area routes to gotoMediaAlltime; the outer row routes to gotoUserAlltime.
        holder.row_likedu_media_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.gotoMediaAlltime(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * Caches the seven child views of one inflated row so repeated binds skip findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_likedu_media_iv, row_likedu_mediathumb_iv, row_likedu_iv;
        LinearLayout row_likedu_main_ll, row_likedu_media_ll;
        TextView row_likedu_count_tv, row_likedu_name_tv;


        public ViewHolder(View view) {
            super(view);

            row_likedu_iv = view.findViewById(R.id.row_likedu_iv);
            row_likedu_media_iv = view.findViewById(R.id.row_likedu_media_iv);
            row_likedu_mediathumb_iv = view.findViewById(R.id.row_likedu_mediathumb_iv);
            row_likedu_name_tv = view.findViewById(R.id.row_likedu_name_tv);
            row_likedu_count_tv = view.findViewById(R.id.row_likedu_count_tv);
            row_likedu_main_ll = view.findViewById(R.id.row_likedu_main_ll);
            row_likedu_media_ll = view.findViewById(R.id.row_likedu_media_ll);
        }
    }

}
