/*
 * Binds PhotoMemoryModel items to row_video_memory tiles for the full list, each showing a rounded
 * preview and a delete-selection overlay. An image item previews its media path, and every other
 * type previews its thumbnail path. The per-item flags isDelOption and isDelImage control the
 * overlay's visibility and its checked icon, and are only read here. Clicks go to the All variants
 * on VideoMemoryFragment. A tap opens gotoVideoPlayerAll. A long press calls getDeleteImagesAll
 * followed by updateDelOptionAll. A tap on the overlay calls getDeleteImagesAll alone.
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
import com.elsavan.home.memories.VideoMemoryFragment;
import com.elsavan.model.PhotoMemoryModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class VideoMemoryAllAdapter extends RecyclerView.Adapter<VideoMemoryAllAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<PhotoMemoryModel> arralist;
    VideoMemoryFragment videoMemoryFragment;
    DisplayMetrics dm;

    public VideoMemoryAllAdapter(Activity activity, ArrayList<PhotoMemoryModel> data, VideoMemoryFragment videoMemoryFragment) {
        this.activity = activity;
        this.arralist = data;
        this.videoMemoryFragment = videoMemoryFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_memory, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Metrics come from the activity's resources at each bind, so the width is current for
        // every tile.
        dm = activity.getResources().getDisplayMetrics();

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // AppMethods.setLayoutparamsMemory sizes the tile container from the screen width before
        // the image is loaded into it.
        AppMethods.setLayoutparamsMemory(holder.row_photo_memory_play_ll, width);

        PhotoMemoryModel photoMemoryModel = arralist.get(position);

        // A null media type throws here; anything that is not image, video included, uses the
        // thumbnail path.
        if (photoMemoryModel.getMediaType().equals(AppConstants.constaValues.image)) {
            AppMethods.setRoundCornerImageSmall(activity, photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMedia(), holder.row_photo_memory_iv);
        } else {
            AppMethods.setRoundCornerImageSmall(activity, photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMediaThumb(), holder.row_photo_memory_iv);
        }

        holder.row_photo_memory_play_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoMemoryFragment.gotoVideoPlayerAll(position);
            }
        });

        // true marks the long press as handled so the ordinary click does not also fire; the
        // selection happens first, then updateDelOptionAll.
        holder.row_photo_memory_play_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                videoMemoryFragment.getDeleteImagesAll(position);
                videoMemoryFragment.updateDelOptionAll();
                return true;
            }
        });
        // A tap on the overlay toggles selection through the same getDeleteImagesAll call, without
        // calling updateDelOptionAll.
        holder.row_photo_del_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMemoryFragment.getDeleteImagesAll(position);
            }
        });

        // Set on both paths so recycled tiles don't carry over another item's overlay visibility.
        if (photoMemoryModel.isDelOption()) {
            holder.row_photo_del_ll.setVisibility(View.VISIBLE);
        } else {
            holder.row_photo_del_ll.setVisibility(View.GONE);
        }

        // Chosen on each bind so the checked icon always matches this item's isDelImage flag.
        if (photoMemoryModel.isDelImage()) {
            holder.row_photo_del_iv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.checkcircleselected));
        } else {
            holder.row_photo_del_iv.setImageDrawable(activity.getResources().getDrawable(R.mipmap.checkcircle));
        }
    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * Holds the tile's preview, check icon, tap area and overlay, found once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView row_photo_memory_iv, row_photo_del_iv;
        LinearLayout row_photo_memory_play_ll, row_photo_del_ll;

        public ViewHolder(View view) {
            super(view);

            row_photo_memory_iv = (ImageView) view.findViewById(R.id.row_photo_memory_iv);
            row_photo_del_iv = (ImageView) view.findViewById(R.id.row_photo_del_iv);
            row_photo_memory_play_ll = (LinearLayout) view.findViewById(R.id.row_photo_memory_play_ll);
            row_photo_del_ll = (LinearLayout) view.findViewById(R.id.row_photo_del_ll);
        }
    }

}
