/*
 * Binds MapPinsListModel entries into row_map_pins_list rows of a RecyclerView. Each row's size
 * comes from the screen size and from whether the hosting MapPinsListActivity reports grid mode.
 * Image entries show their media URL with the play icon hidden; any other media type shows its
 * thumbnail with the play icon shown. A tap on the row, the image or the play icon calls the
 * activity's gotoVideoPlayer with the row position. The Activity given to the constructor must be
 * a MapPinsListActivity, because binding and every click cast it to that class.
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
import android.widget.RelativeLayout;

import com.elsavan.R;
import com.elsavan.media.MapPinsListActivity;
import com.elsavan.model.MapPinsListModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

public class MapPinsListAdapter extends RecyclerView.Adapter<MapPinsListAdapter.ViewHolder>{

    private Activity activity;
    private ArrayList<MapPinsListModel> arralist;
    /**
     * Display metrics are re-read into this field on every bind, so row sizes follow the current
     * screen dimensions, including after rotation.
     */
    DisplayMetrics dm;
    int type;


    public MapPinsListAdapter(Activity activity, ArrayList<MapPinsListModel> arralist, int type) {
        this.activity = activity;
        this.arralist = arralist;
        this.type = type;
    }

    @Override
    public MapPinsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the card view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_map_pins_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MapPinsListAdapter.ViewHolder holder, final int position) {

        // The adapter position indexes the shared list directly, so the list must hold at least
        // getItemCount() entries whenever RecyclerView binds.
        final MapPinsListModel model = arralist.get(position);

        dm = activity.getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;

        // Grid mode gives a full-width row one third of the screen tall with a 150 px play icon;
        // list mode gives half width, one sixth height and a 70 px icon. On a 1080x1920 screen
        // that is 1080x640 against 540x320.
        if(((MapPinsListActivity) activity).isgrid()){
            holder.map_pins_main_ll.setLayoutParams(new LinearLayout.LayoutParams(w,h/3));
            holder.row_map_pins_play_iv.setLayoutParams(new RelativeLayout.LayoutParams(150, 150));
            // The params just set are fetched back so the centering rule can be added, then set
            // again so the view lays out with the rule applied.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.row_map_pins_play_iv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.row_map_pins_play_iv.setLayoutParams(layoutParams);
        }else{
            holder.map_pins_main_ll.setLayoutParams(new LinearLayout.LayoutParams(w/2,h/6));
            holder.row_map_pins_play_iv.setLayoutParams(new RelativeLayout.LayoutParams(70, 70));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.row_map_pins_play_iv.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.row_map_pins_play_iv.setLayoutParams(layoutParams);
        }


        // The media type is compared by calling equals on the model's value, so a null media type
        // throws NullPointerException here.
        if(model.getMediaType().equals(AppConstants.constaValues.image)){
            holder.row_map_pins_play_iv.setVisibility(View.GONE);
            String pic_url = model.getMedia();
            // The same URL goes to two helpers: one fills the main ImageView and the other fills
            // the SelectableRoundedImageView underneath it.
            AppMethods.setRoundCornerImage(activity,pic_url,holder.row_map_pins_iv);
            AppMethods.setRoundCornerImageBelow(activity,pic_url,holder.row_map_pins_cor_iv);
        }else{
            holder.row_map_pins_play_iv.setVisibility(View.VISIBLE);
            AppMethods.setRoundCornerImage(activity,model.getMediaThumb(),holder.row_map_pins_iv);
            AppMethods.setRoundCornerImageBelow(activity,model.getMediaThumb(),holder.row_map_pins_cor_iv);
        }

        // Each bind replaces the listeners, so a recycled holder reports the position it was last
        // bound to rather than an older one.
        holder.row_map_pins_play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MapPinsListActivity)activity).gotoVideoPlayer(position);
            }
        });

        holder.row_map_pins_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MapPinsListActivity)activity).gotoVideoPlayer(position);
            }
        });

        holder.map_pins_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MapPinsListActivity)activity).gotoVideoPlayer(position);
            }
        });




    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * The four views are looked up once when the holder is created, so binding does no
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView row_map_pins_iv,row_map_pins_play_iv;
        LinearLayout map_pins_main_ll;
        SelectableRoundedImageView row_map_pins_cor_iv;

        public ViewHolder(View itemView) {
            super(itemView);

            row_map_pins_iv = (ImageView)itemView.findViewById(R.id.row_map_pins_iv);
            row_map_pins_play_iv = (ImageView)itemView.findViewById(R.id.row_map_pins_play_iv);
            map_pins_main_ll = (LinearLayout)itemView.findViewById(R.id.map_pins_main_ll);
            row_map_pins_cor_iv = (SelectableRoundedImageView)itemView.findViewById(R.id.row_map_pins_cor_iv);

        }
    }
}
