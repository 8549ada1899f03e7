/*
 * Shows video memories as rounded thumbnails sized from the screen width, each with an optional
 * delete overlay, and forwards gestures to AllVideosFragment. A tap calls
 * gotoVideoPlayer(position), a long press calls updateDelOptionAll(), and a tap on the overlay
 * calls getDeleteImagesAll(position). On every bind the model's delOption flag decides whether the
 * overlay shows and its delImage flag picks the check icon. Rows use the row_video_memory layout
 * but the same PhotoMemoryModel and view ids as the photo grid.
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

import com.elsavan.R;
import com.elsavan.home.memories.AllVideosFragment;
import com.elsavan.model.PhotoMemoryModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class AllVideoAdapter extends RecyclerView.Adapter<AllVideoAdapter.ViewHolder> {
    private Activity acitivity;
    private ArrayList<PhotoMemoryModel> arralist;
    AllVideosFragment allVideosFragment;
    /**
     * Read again from the resources on every bind; only widthPixels feeds the layout.
     */
    DisplayMetrics dm;

    public AllVideoAdapter(Activity acitivity, ArrayList<PhotoMemoryModel> arralist, AllVideosFragment allVideosFragment) {
        this.acitivity = acitivity;
        this.arralist = arralist;
        this.allVideosFragment = allVideosFragment;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_photo_memory_iv, row_photo_del_iv;
        LinearLayout row_photo_memory_play_ll, row_photo_del_ll;

        public ViewHolder(View v) {
            super(v);
            row_photo_memory_iv = (ImageView) v.findViewById(R.id.row_photo_memory_iv);
            row_photo_del_iv = (ImageView) v.findViewById(R.id.row_photo_del_iv);
            row_photo_memory_play_ll = (LinearLayout) v.findViewById(R.id.row_photo_memory_play_ll);
            row_photo_del_ll = (LinearLayout) v.findViewById(R.id.row_photo_del_ll);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_video_memory, parent, false);

        ViewHolder rcv = new ViewHolder(v);

        return rcv;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        dm = acitivity.getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        PhotoMemoryModel photoMemoryModel = arralist.get(position);

        // Items of image type still load the full media file; all other types, video included,
        // load the stored thumbnail. Both URLs are the base path joined directly to the file name.
        if (photoMemoryModel.getMediaType().equals(AppConstants.constaValues.image)) {
            AppMethods.setRoundCornerImageSmall(acitivity, (photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMedia()),
                    holder.row_photo_memory_iv);
        } else {
            AppMethods.setRoundCornerImageSmall(acitivity, (photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMediaThumb()),
                    holder.row_photo_memory_iv);
        }


        // The tap passes the bound position, and the fragment starts playback from its own list.
        holder.row_photo_memory_play_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allVideosFragment.gotoVideoPlayer(position);
            }
        });

        // Returning true consumes the long press, so the tap does not also fire and open the
        // player.
        holder.row_photo_memory_play_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                allVideosFragment.updateDelOptionAll();
                return true;
            }
        });

        // Called on every bind with the full screen width in pixels; AppMethods derives the cell
        // size from it.
        AppMethods.setLayoutparamsMemory(holder.row_photo_memory_play_ll, width);

        // Tapping the overlay passes this position, so the fragment can toggle the item's delete
        // mark.
        holder.row_photo_del_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allVideosFragment.getDeleteImagesAll(position);
            }
        });

        // Both branches set visibility so a recycled cell does not keep another item's overlay.
        if (photoMemoryModel.isDelOption()) {
            holder.row_photo_del_ll.setVisibility(View.VISIBLE);
        } else {
            holder.row_photo_del_ll.setVisibility(View.GONE);
        }

        // The selected check circle marks items chosen for deletion; others show the plain circle.
        if (photoMemoryModel.isDelImage()) {
            holder.row_photo_del_iv.setImageDrawable(acitivity.getResources().getDrawable(R.mipmap.checkcircleselected));
        } else {
            holder.row_photo_del_iv.setImageDrawable(acitivity.getResources().getDrawable(R.mipmap.checkcircle));
        }

    }

    @Override
    public int getItemCount() {
        // An empty list gives no cells.
        return arralist.size();
    }


}
