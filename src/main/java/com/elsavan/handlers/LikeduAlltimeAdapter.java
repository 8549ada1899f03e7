/*
 * Fills a grid of liked users for the all-time view: each cell is a square sized from the screen
 * width and shows name, media count and picture. The fragment's firstclStatus() decides two
 * things: which image loader a cell gets when bound, and whether a tap opens that user. When it is
 * false the cell uses the blur loader and taps do nothing.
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
import com.elsavan.home.lovedit.LikeduFragment;
import com.elsavan.model.LikeduModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class LikeduAlltimeAdapter extends RecyclerView.Adapter<LikeduAlltimeAdapter.ViewHolder> {
    private Activity activity;
    private LikeduFragment fragment;

    public LikeduAlltimeAdapter(Activity activity, ArrayList<LikeduModel> arralist, LikeduFragment fragment) {
        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;
    }

    private ArrayList<LikeduModel> arralist;
    /**
     * Refreshed from the activity's resources on each bind rather than read once at construction.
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
        // A fifth of the screen width for both sides, e.g. 1080 px wide gives 216 by 216 cells;
        // this replaces the inflated row's layout params with LinearLayout params.
        viewholder.row_likedu_main_ll.setLayoutParams(new LinearLayout.LayoutParams(width / 5, width / 5));
        final LikeduModel model = arralist.get(position);
        viewholder.row_likedu_name_tv.setText(model.getUserName());
        viewholder.row_likedu_count_tv.setText(model.getMediaCount());

        viewholder.row_likedu_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at tap time, so a status change affects cells already on screen without
                // rebinding them.
                if (fragment.firstclStatus()) {
                    fragment.gotoUserAlltime(position);
                }
            }
        });
        String pic_url = model.getBasepath() + model.getProfilePicture();

        // Checked at bind time, so the image style already shown changes only when the cell is
        // bound again.
        if (!fragment.firstclStatus()) {
            AppMethods.setBlurImages(activity, model.getBasepath() + model.getProfilePicture(), viewholder.row_likedu_iv);

        } else {
            AppMethods.setLikedUserImageForBlur(activity, model.getBasepath() + model.getProfilePicture(), viewholder.row_likedu_iv);
        }

    }

    @Override
    public int getItemCount() {
        // Size of the caller's list, which the adapter holds without copying.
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
