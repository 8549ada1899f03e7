/*
 * Grid adapter for the all-time loved list: square cells a fifth of the screen width wide, each
 * with name, media count and picture. Nothing is gated by a fragment status here, unlike the
 * liked-user adapters: every cell loads the plain liked-user image and every tap calls the
 * fragment's gotoUserAlltime with the bound position.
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
import com.elsavan.home.lovedit.LoveditFragment;
import com.elsavan.model.LikeduModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class LoveditAlltimeAdapter extends RecyclerView.Adapter<LoveditAlltimeAdapter.ViewHolder> {
    private Activity activity;
    private LoveditFragment fragment;

    public LoveditAlltimeAdapter(Activity activity, ArrayList<LikeduModel> arralist, LoveditFragment fragment) {
        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;
    }

    private ArrayList<LikeduModel> arralist;
    /**
     * Refreshed on each bind from the activity's resources.
     */
    DisplayMetrics dm;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_likedu, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {
        dm = activity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Width over five for both sides, e.g. 1080 px gives 216 by 216 cells, set as LinearLayout
        // params on each bind.
        viewholder.row_likedu_main_ll.setLayoutParams(new LinearLayout.LayoutParams(width / 5, width / 5));
        final LikeduModel model = arralist.get(position);
        viewholder.row_likedu_name_tv.setText(model.getUserName());
        viewholder.row_likedu_count_tv.setText(model.getMediaCount());
        // Loaded on each bind so a recycled cell shows this item's picture instead of the previous
        // one; base path and file name are joined with no separator added.
        AppMethods.setLikedUserImage(activity, model.getBasepath() + model.getProfilePicture(), viewholder.row_likedu_iv);
        viewholder.row_likedu_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position captured at bind time; the fragment turns it back into a user.
                fragment.gotoUserAlltime(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the caller's list, held without copying.
        return arralist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView row_likedu_name_tv, row_likedu_count_tv;
        ImageView row_likedu_iv;
        LinearLayout row_likedu_main_ll;

        public ViewHolder(View view) {
            super(view);
            row_likedu_iv = (ImageView) view.findViewById(R.id.row_likedu_iv);
            row_likedu_name_tv = (TextView) view.findViewById(R.id.row_likedu_name_tv);
            row_likedu_count_tv = (TextView) view.findViewById(R.id.row_likedu_count_tv);
            row_likedu_main_ll = (LinearLayout) view.findViewById(R.id.row_likedu_main_ll);

        }

    }
}
