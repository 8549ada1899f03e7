/*
 * Same grid cell as the all-time liked list, but for the monthly view: taps call gotoUserMonth,
 * and an online indicator appears for users whose status is "1". Taps and image style are both
 * gated by the fragment's firstclStatus(), read at tap time and at bind time respectively. Also
 * declares an AsyncTask that downloads one URL into a Bitmap on a background thread.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class LikeduMonthAdapter extends RecyclerView.Adapter<LikeduMonthAdapter.ViewHolder> {
    private Activity activity;
    private LikeduFragment fragment;

    public LikeduMonthAdapter(Activity activity, ArrayList<LikeduModel> arralist, LikeduFragment fragment) {
        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;
    }

    private ArrayList<LikeduModel> arralist;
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
        // A fifth of the screen width for both sides, e.g. 720 px wide gives 144 by 144 cells.
        viewholder.row_likedu_main_ll.setLayoutParams(new LinearLayout.LayoutParams(width / 5, width / 5));
        LikeduModel model = arralist.get(position);
        String pic_url = model.getBasepath() + model.getProfilePicture();
        viewholder.row_likedu_name_tv.setText(model.getUserName());
        viewholder.row_likedu_count_tv.setText(model.getMediaCount());

        viewholder.row_likedu_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read when tapped, so cells bound earlier follow the current status.
                if (fragment.firstclStatus()) {
                    fragment.gotoUserMonth(position);
                }
            }
        });
        // Only the exact string "1" shows the indicator; any other value hides it, and both
        // branches run so a recycled cell drops the previous user's indicator.
        if (model.getOnlineStatus().equals("1")) {
            viewholder.row_likedu_status_iv.setVisibility(View.VISIBLE);
        } else
            viewholder.row_likedu_status_iv.setVisibility(View.GONE);
        // Read at bind time, so the loader choice holds until the cell is bound again.
        if (!fragment.firstclStatus()) {
            AppMethods.setBlurImages(activity, model.getBasepath() + model.getProfilePicture(), viewholder.row_likedu_iv);

        } else {
            // pic_url is the same base path plus file name that the blur branch builds inline.
            AppMethods.setLikedUserImageForBlur(activity, pic_url, viewholder.row_likedu_iv);
        }

    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * Caches the four views, including the status icon the all-time layout holder does not look
     * up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView row_likedu_name_tv, row_likedu_count_tv;
        ImageView row_likedu_iv,row_likedu_status_iv;
        LinearLayout row_likedu_main_ll;

        public ViewHolder(View view) {
            super(view);
            row_likedu_iv = (ImageView) view.findViewById(R.id.row_likedu_iv);
            row_likedu_name_tv = (TextView) view.findViewById(R.id.row_likedu_name_tv);
            row_likedu_count_tv = (TextView) view.findViewById(R.id.row_likedu_count_tv);
            row_likedu_main_ll = (LinearLayout) view.findViewById(R.id.row_likedu_main_ll);
            row_likedu_status_iv = (ImageView)view.findViewById(R.id.row_likedu_status_iv);
        }

    }

    /**
     * Downloads and decodes the image at params[0] on a background thread; the Bitmap then reaches
     * onPostExecute on the UI thread, which here only calls the superclass.
     */
    public class getImageFromUrl extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap mIcon_val = null;
            try {
                // Only the first parameter is used; further URLs passed to execute are ignored.
                URL newurl = new URL(params[0]);
                InputStream in = newurl.openConnection().getInputStream();
                Bitmap mIcon_val1 = BitmapFactory.decodeStream(in);
                in.close();
                mIcon_val = mIcon_val1;
            } catch (Exception e) {
            }
            // Any failure while opening, reading or decoding is swallowed and yields null, and
            // decodeStream also returns null for data it cannot decode.
            return mIcon_val;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

        }
    }
}
