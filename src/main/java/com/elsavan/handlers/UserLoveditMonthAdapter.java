/*
 * Shows monthly UserLoveditModel entries as RecyclerView rows from row_user_lovedit, each with a
 * name, a count, a profile picture and a media preview. On every bind the row is resized from the
 * screen width. Image items load their media path. Video items load their thumbnail path and
 * reveal an overlay image. A tap on the row or on its media area is passed to UserLoveditFragment
 * with the row's position, through gotoUserMonth or gotoMediaMonth. The list given to the
 * constructor is used directly, so its size sets the item count.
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

public class UserLoveditMonthAdapter extends RecyclerView.Adapter<UserLoveditMonthAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<UserLoveditModel> arralist;
    private UserLoveditFragment fragment;
    DisplayMetrics dm;

    public UserLoveditMonthAdapter(Activity activity, ArrayList<UserLoveditModel> data, UserLoveditFragment fragment) {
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


        // Re-read every time a row is bound so the size follows the current display, not the one
        // at construction.
        dm = activity.getResources().getDisplayMetrics();

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // The row width is width / 2.5 truncated and the height is width / 5 by integer division;
        // 1440 px yields 576 by 288, and 1441 px yields (int) 576.4 = 576 by 288.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (width / 2.5), width / 5);

        holder.row_likedu_main_ll.setLayoutParams(params);

        UserLoveditModel userLoveditModel = arralist.get(position);

        holder.row_likedu_name_tv.setText(userLoveditModel.getUserName());

        holder.row_likedu_count_tv.setText(userLoveditModel.getMediaCount());


        // equals is called on getMediaType, so it must not return null; for a type matching
        // neither constant, the preview image and overlay keep their previous state.
        if (userLoveditModel.getMediaType().equals(AppConstants.constaValues.image)) {

            // Images load the full media file, not a thumbnail.
            AppMethods.setLikedMediaImage(activity, userLoveditModel.getUserMediaBasePath() + userLoveditModel.getMedia(), holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.GONE);

        } else if (userLoveditModel.getMediaType().equals(AppConstants.constaValues.video)) {

            AppMethods.setLikedMediaImage(activity, userLoveditModel.getUserMediaBasePath() + userLoveditModel.getMediaThumb(), holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.VISIBLE);
        }

        AppMethods.setLikedUserImage(activity, userLoveditModel.getProfilePicturesBasePath() + userLoveditModel.getProfilePicture(), holder.row_likedu_iv);



        // position is fixed when the row is bound, so a click passes that index; a rebind installs
        // a new listener in place of this one.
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
     * Holds the seven views of one row, looked up with explicit casts when the row is inflated, so
     * binds only assign content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_likedu_media_iv, row_likedu_mediathumb_iv, row_likedu_iv;
        LinearLayout row_likedu_main_ll, row_likedu_media_ll;
        TextView row_likedu_count_tv, row_likedu_name_tv;


        public ViewHolder(View view) {
            super(view);

            row_likedu_iv = (ImageView) view.findViewById(R.id.row_likedu_iv);
            row_likedu_media_iv = (ImageView) view.findViewById(R.id.row_likedu_media_iv);
            row_likedu_mediathumb_iv = (ImageView) view.findViewById(R.id.row_likedu_mediathumb_iv);
            row_likedu_name_tv = (TextView) view.findViewById(R.id.row_likedu_name_tv);
            row_likedu_count_tv = (TextView) view.findViewById(R.id.row_likedu_count_tv);
            row_likedu_main_ll = (LinearLayout) view.findViewById(R.id.row_likedu_main_ll);
            row_likedu_media_ll = (LinearLayout) view.findViewById(R.id.row_likedu_media_ll);
        }
    }

}
