/*
 * Shows a list of airline logos, each with a checkbox, and hands every tap to the hosting
 * AddMediaActivity. The RecyclerView inflates row_media_logo in onCreateViewHolder, then
 * onBindViewHolder loads the logo for each position and copies the model's selected flag into the
 * checkbox. The adapter never changes selection itself: the checkbox and the row both call
 * selectedAirline(position). The list is kept by reference, not copied, so binds and the item
 * count always read the caller's current contents.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elsavan.R;
import com.elsavan.media.AddMediaActivity;
import com.elsavan.model.AirLogoModel;

import java.util.ArrayList;

public class AirLogoAdapter extends RecyclerView.Adapter<AirLogoAdapter.ViewHolder> {
    /**
     * Used as Glide's context and cast to AddMediaActivity in both click handlers, so any other
     * activity type would throw ClassCastException on tap.
     */
    private Activity acitivity;
    private ArrayList<AirLogoModel> arralist;

    public AirLogoAdapter(Activity acitivity, ArrayList<AirLogoModel> arralist) {
        this.acitivity = acitivity;
        this.arralist = arralist;
    }

    /**
     * Looks up the three row views once per inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_media_logo_iv;
        CheckBox row_media_checkbox;
        LinearLayout row_media_logo_ll;

        public ViewHolder(View v) {
            super(v);
            row_media_logo_iv = (ImageView) v.findViewById(R.id.row_media_logo_iv);
            row_media_checkbox = (CheckBox) v.findViewById(R.id.row_media_checkbox);
            row_media_logo_ll = (LinearLayout) v.findViewById(R.id.row_media_logo_ll);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_media_logo, parent, false);

        ViewHolder rcv = new ViewHolder(v);
        return rcv;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {

        AirLogoModel airLogoModel = arralist.get(position);
        // The base path and image name are joined with no separator, so the base path must end
        // with its own slash.
        String pic_url = airLogoModel.getBasePath() + airLogoModel.getAirlineImage();
        // Glide shows air_none while loading and again if the load fails, and resizes the result
        // to 150x150 pixels.
        Glide.with(acitivity).load(pic_url).error(R.mipmap.air_none).placeholder(R.mipmap.air_none)
                .override(150, 150).into(holder.row_media_logo_iv);

        // Both branches set the state because a recycled holder keeps the checked state of the row
        // it showed before.
        if (airLogoModel.isSelected()) {
            holder.row_media_checkbox.setChecked(true);
        } else {
            holder.row_media_checkbox.setChecked(false);
        }

        // The tap toggles the box on screen, but the state it keeps comes from isSelected() on the
        // next bind.
        holder.row_media_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddMediaActivity) acitivity).selectedAirline(position);
            }
        });

        holder.row_media_logo_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddMediaActivity) acitivity).selectedAirline(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return arralist.size();
    }


}
