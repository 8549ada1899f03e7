/*
 * Binds a list of UserBeenModel entries into RecyclerView rows inflated from row_user_lovedit.
 * Each row shows a user name, a media count, a profile picture and a preview of one media item.
 * The row is resized from the screen width on every bind. The preview uses the media path for
 * images and the thumbnail path for videos, and a small overlay is shown only for videos. Taps go
 * back to the owning UserBeenThereFragment by list position: the whole row calls gotoUserMonth and
 * the media area calls gotoMediaMonth.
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
import com.elsavan.home.lovedit.UserBeenThereFragment;
import com.elsavan.model.UserBeenModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class UserBeenMonthAdapter extends RecyclerView.Adapter<UserBeenMonthAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The list is held by reference from the constructor, so item count and content follow
     * whatever the caller puts in it.
     */
    private ArrayList<UserBeenModel> arralist;
    private UserBeenThereFragment fragment;
    DisplayMetrics dm;

    public UserBeenMonthAdapter(Activity activity, ArrayList<UserBeenModel> data, UserBeenThereFragment fragment) {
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


        // Metrics are read again on every bind, so rows bound after a size or orientation change
        // use the new width.
        dm = activity.getResources().getDisplayMetrics();

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // The row is width / 2.5 wide and width / 5 tall; a 1080 px screen gives (int) 432.0 = 432
        // by 216, and a 1081 px screen gives 432.4, truncated to 432, by integer 216.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (width / 2.5), width / 5);

        holder.row_likedu_main_ll.setLayoutParams(params);

        UserBeenModel userBeenModel = arralist.get(position);

        holder.row_likedu_name_tv.setText(userBeenModel.getUserName());

        holder.row_likedu_count_tv.setText(userBeenModel.getMediaCount());


        // getMediaType must not be null because equals is called on it; a type that is neither
        // image nor video leaves the preview and overlay as the holder last had them.
        if (userBeenModel.getMediaType().equals(AppConstants.constaValues.image)) {

            AppMethods.setLikedMediaImage(activity, userBeenModel.getUserMediaBasePath() + userBeenModel.getMedia(), holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.GONE);

        } else if (userBeenModel.getMediaType().equals(AppConstants.constaValues.video)) {

            AppMethods.setLikedMediaImage(activity, userBeenModel.getUserMediaBasePath() + userBeenModel.getMediaThumb(), holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.VISIBLE);
        }

        AppMethods.setLikedUserImage(activity, userBeenModel.getProfilePicturesBasePath() + userBeenModel.getProfilePicture(), holder.row_likedu_iv);



        // position is captured at bind time, so a click reports the index the row had when it was
        // last bound; rebinding replaces the earlier listener.
        holder.row_likedu_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.gotoUserMonth(position);
            }
        });


        holder.row_likedu_media_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragment.gotoMediaMonth(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * Finds the row's seven views once per inflated row so that each later bind reuses them
     * instead of searching the view tree.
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
