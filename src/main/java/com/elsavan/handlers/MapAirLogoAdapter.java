/*
 * Shows airline logos as tappable cells; a tap hands that airline's id and name to the map
 * fragment to open its media list. Logos are loaded through Glide from the model's base path
 * joined to the image name.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elsavan.R;
import com.elsavan.home.MapPinsFragment;
import com.elsavan.model.AirlineModel;

import java.util.ArrayList;

public class MapAirLogoAdapter extends RecyclerView.Adapter<MapAirLogoAdapter.ViewHolder> {
    private Activity activity;
    /**
     * Receives the logo taps.
     */
    MapPinsFragment fragment;

    public MapAirLogoAdapter(Activity activity, ArrayList<AirlineModel> arralist, MapPinsFragment fragment) {
        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;
    }

    private ArrayList<AirlineModel> arralist;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_air_logos, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {
        final AirlineModel model = arralist.get(position);
        String pic_url = model.getBasePath() + model.getAirlineImage();
        // override(150, 150) has Glide resize the decoded logo to 150 by 150 pixels whatever the
        // cell size, keeping each loaded image small.
        Glide.with(activity).load(pic_url).override(150, 150)
                .into(viewholder.air_logo_iv);
        viewholder.air_logo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes values from the model captured at bind rather than a position, so the
                // fragment gets the airline directly instead of an index.
                fragment.gotoLogoMediaList(model.getAirlineId(),model.getAirlineName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Size of the caller's list, held without copying.
        return arralist.size();
    }

    /**
     * Caches the logo image and its clickable container once per inflated cell.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView air_logo_iv;
        LinearLayout air_logo_ll;

        public ViewHolder(View view) {
            super(view);
            air_logo_iv = (ImageView) view.findViewById(R.id.air_logo_iv);
            air_logo_ll = (LinearLayout) view.findViewById(R.id.air_logo_ll);
        }

    }
}
