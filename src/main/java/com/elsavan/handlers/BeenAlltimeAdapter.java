/*
 * Shows users as square tiles with a profile picture, a name and a media count. A tap opens that
 * user's all-time view through BeenthereFragment.gotoUserAlltime(position). Each bind recomputes
 * the tile size as one fifth of the screen width, so five tiles fill a row. Data only flows from
 * the BeenModel list into the views; the adapter changes nothing.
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
import com.elsavan.home.lovedit.BeenthereFragment;
import com.elsavan.model.BeenModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class BeenAlltimeAdapter extends RecyclerView.Adapter<BeenAlltimeAdapter.ViewHolder> {
    private Activity acitivity;
    private ArrayList<BeenModel> arralist;
    private BeenthereFragment fragment;
    /**
     * Reassigned on every bind; only widthPixels is used to size the tile.
     */
    DisplayMetrics dm;

    public BeenAlltimeAdapter(Activity acitivity, ArrayList<BeenModel> arralist, BeenthereFragment fragment) {
        this.acitivity = acitivity;
        this.arralist = arralist;
        this.fragment = fragment;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_been_iv;
        TextView row_been_name_tv, row_been_count_tv;
        LinearLayout row_been_main_ll;

        public ViewHolder(View v) {
            super(v);
            row_been_iv = (ImageView) v.findViewById(R.id.row_been_iv);
            row_been_name_tv = (TextView) v.findViewById(R.id.row_been_name_tv);
            row_been_count_tv = (TextView) v.findViewById(R.id.row_been_count_tv);
            row_been_main_ll = (LinearLayout) v.findViewById(R.id.row_been_main_ll);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_been, parent, false);

        ViewHolder rcv = new ViewHolder(v);
        return rcv;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        dm = acitivity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        // Example: a 1080-pixel-wide screen gives 216x216 tiles; integer division drops the
        // remainder, so 1084 pixels also give 216.
        holder.row_been_main_ll.setLayoutParams(new LinearLayout.LayoutParams(width / 5, width / 5));

        BeenModel beenModel = arralist.get(position);
        holder.row_been_name_tv.setText(beenModel.getUserName());
        holder.row_been_count_tv.setText(beenModel.getMediaCount());
        // The base path and picture name are joined with no separator, so the base path must end
        // with its own slash.
        AppMethods.setLikedUserImage(acitivity, beenModel.getBasePath() + beenModel.getProfilePicture(), holder.row_been_iv);
        // Only the position is passed, and the fragment resolves the user from its own list.
        holder.row_been_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.gotoUserAlltime(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no tiles.
        return arralist.size();
    }


}
