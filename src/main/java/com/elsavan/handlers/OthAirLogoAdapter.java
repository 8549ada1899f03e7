/*
 * Shows one airline logo per RecyclerView row. Each logo is loaded through Glide from the entry's
 * base path joined to its image name, and is decoded at 150x150. A tap on the row's layout passes
 * the airline id and name to OtherUserProfileActivity.gotoLogoMediaList. The Activity given to the
 * constructor must be that class, or the click's cast throws ClassCastException.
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
import com.elsavan.home.OtherUserProfileActivity;
import com.elsavan.model.AirlineModel;

import java.util.ArrayList;

public class OthAirLogoAdapter extends RecyclerView.Adapter<OthAirLogoAdapter.ViewHolder>{

    private Activity activity;
    private ArrayList<AirlineModel> arralist;

    public OthAirLogoAdapter(Activity activity, ArrayList<AirlineModel> arralist) {
        this.activity = activity;
        this.arralist = arralist;
    }

    @Override
    public OthAirLogoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the card view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_air_logos, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final OthAirLogoAdapter.ViewHolder holder, final int position) {

        final AirlineModel model = arralist.get(position);


        // Plain concatenation adds no separator, so the base path must already end where the image
        // name begins.
        String pic_url = model.getBasePath()+model.getAirlineImage();

        // The override makes Glide decode the logo at 150x150 pixels instead of full size, which
        // keeps memory use small for a list of logos.
        Glide.with(activity)
                .load(pic_url)
                .override(150, 150)
                .into(holder.air_logo_iv);

        // The listener captures this bind's model, so a recycled row reports the airline it
        // currently shows.
        holder.air_logo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OtherUserProfileActivity)activity).gotoLogoMediaList(model.getAirlineId(),model.getAirlineName());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView air_logo_iv;
        LinearLayout air_logo_ll;
        public ViewHolder(View itemView) {
            super(itemView);

            air_logo_iv = (ImageView)itemView.findViewById(R.id.air_logo_iv);
            air_logo_ll = (LinearLayout)itemView.findViewById(R.id.air_logo_ll);

        }
    }
}
