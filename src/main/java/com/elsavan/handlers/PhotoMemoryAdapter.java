/*
 * Binds photo and video memories into row_photo_memory tiles for PhotoMemoryFragment and sends
 * every user action back to that fragment. A tap opens the player for the position. A long press
 * passes the position to getDeleteImages and then calls updateDelOption. A tap on the delete
 * overlay only calls getDeleteImages. Whether the overlay is shown, and whether its check is
 * selected, comes from each model's isDelOption and isDelImage flags, so the fragment changes
 * those flags and rebinds for the change to appear. The *All callbacks belong to
 * PhotoMemoryAllAdapter; this one uses the plain variants.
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
import com.elsavan.home.memories.PhotoMemoryFragment;
import com.elsavan.model.PhotoMemoryModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class PhotoMemoryAdapter extends RecyclerView.Adapter<PhotoMemoryAdapter.ViewHolder>{

    private Activity activity;
    private ArrayList<PhotoMemoryModel> arralist;
    PhotoMemoryFragment photoMemoryFragment;
    DisplayMetrics dm;


    public PhotoMemoryAdapter(Activity activity, ArrayList<PhotoMemoryModel> arralist, PhotoMemoryFragment photoMemoryFragment) {
        this.activity = activity;
        this.arralist = arralist;
        this.photoMemoryFragment = photoMemoryFragment;
    }

    @Override
    public PhotoMemoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the card view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_photo_memory, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PhotoMemoryAdapter.ViewHolder holder, final int position) {

        // Only the screen width is passed on, to setLayoutparamsMemory, which sizes the tile.
        dm = activity.getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;


        final PhotoMemoryModel model = arralist.get(position);

        // Image entries load the media file and any other type loads its thumbnail; both paths are
        // prefixed with the user media base path.
        if(model.getMediaType().equals(AppConstants.constaValues.image)){
            AppMethods.setRoundCornerImageSmall(activity,model.getUserMediaBasePath()+model.getMedia(),holder.row_photo_memory_iv);
        }else{
            AppMethods.setRoundCornerImageSmall(activity,model.getUserMediaBasePath()+model.getMediaThumb(),holder.row_photo_memory_iv);
        }

        holder.row_photo_memory_play_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photoMemoryFragment.gotoVideoPlayer(position);

            }
        });

        // Returning true consumes the long press, so the plain click listener does not also open
        // the player.
        holder.row_photo_memory_play_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The order holds: the position is marked first, then updateDelOption runs.
                photoMemoryFragment.getDeleteImages(position);
                photoMemoryFragment.updateDelOption();

                return true;
            }
        });

        AppMethods.setLayoutparamsMemory(holder.row_photo_memory_play_ll,w);

        holder.row_photo_del_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoMemoryFragment.getDeleteImages(position);
            }
        });


        // Both branches set visibility explicitly because holders are reused; a recycled tile
        // would otherwise keep the previous item's overlay state.
        if(model.isDelOption()){
            holder.row_photo_del_ll.setVisibility(View.VISIBLE);
        }else{
            holder.row_photo_del_ll.setVisibility(View.GONE);
        }

        // The check icon is reset on every bind for the same reason: selected when isDelImage is
        // true, empty otherwise.
        if(model.isDelImage()){
            holder.row_photo_del_iv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.checkcircleselected));
        }else{
            holder.row_photo_del_iv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.checkcircle));
        }



    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView row_photo_memory_iv,row_photo_del_iv;
        LinearLayout row_photo_memory_play_ll,row_photo_del_ll;


        public ViewHolder(View itemView) {
            super(itemView);

            row_photo_memory_iv = (ImageView) itemView.findViewById(R.id.row_photo_memory_iv);
            row_photo_del_iv = (ImageView) itemView.findViewById(R.id.row_photo_del_iv);
            row_photo_memory_play_ll = (LinearLayout) itemView.findViewById(R.id.row_photo_memory_play_ll);
            row_photo_del_ll = (LinearLayout) itemView.findViewById(R.id.row_photo_del_ll);

        }
    }
}
