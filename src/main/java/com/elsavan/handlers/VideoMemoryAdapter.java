/*
 * Shows PhotoMemoryModel items as tiles inflated from row_video_memory, each with a rounded
 * preview and a delete-selection overlay. The adapter only reads two per-item flags: isDelOption
 * decides whether the overlay is visible, and isDelImage chooses the checked or unchecked circle
 * icon. A tap on the tile sends its position to VideoMemoryFragment.gotoVideoPlayer. A long press
 * calls getDeleteImages and then updateDelOption, and a tap on the overlay calls only
 * getDeleteImages. The adapter never changes the flags itself.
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

public class VideoMemoryAdapter extends RecyclerView.Adapter<VideoMemoryAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<PhotoMemoryModel> arralist;
    VideoMemoryFragment videoMemoryFragment;
    DisplayMetrics dm;

    public VideoMemoryAdapter(Activity activity, ArrayList<PhotoMemoryModel> data, VideoMemoryFragment videoMemoryFragment) {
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

        // Read again on every bind so the tile size follows the current screen width.
        dm = activity.getResources().getDisplayMetrics();

        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // The tile container is sized from the screen width by AppMethods.setLayoutparamsMemory
        // before its content is set.
        AppMethods.setLayoutparamsMemory(holder.row_photo_memory_play_ll, width);

        PhotoMemoryModel photoMemoryModel = arralist.get(position);

        // Every type other than image falls to the thumbnail branch, so the preview is always
        // replaced; a null media type still throws on equals.
        if (photoMemoryModel.getMediaType().equals(AppConstants.constaValues.image)) {
            AppMethods.setRoundCornerImageSmall(activity, photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMedia(), holder.row_photo_memory_iv);
        } else {
            AppMethods.setRoundCornerImageSmall(activity, photoMemoryModel.getUserMediaBasePath() + photoMemoryModel.getMediaThumb(), holder.row_photo_memory_iv);
        }

        holder.row_photo_memory_play_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoMemoryFragment.gotoVideoPlayer(position);
            }
        });

        // Returning true consumes the long press, so the plain click on the same view does not
        // also open the player; the selection call runs before updateDelOption.
        holder.row_photo_memory_play_ll.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                videoMemoryFragment.getDeleteImages(position);
                videoMemoryFragment.updateDelOption();
                return true;
            }
        });
        holder.row_photo_del_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoMemoryFragment.getDeleteImages(position);
            }
        });

        // Both branches set visibility explicitly, so a recycled tile never keeps the overlay
        // state of the item it showed before.
        if (photoMemoryModel.isDelOption()) {
            holder.row_photo_del_ll.setVisibility(View.VISIBLE);
        } else {
            holder.row_photo_del_ll.setVisibility(View.GONE);
        }

        // The icon is likewise set on both paths, so a reused holder always shows this item's
        // selection state.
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
     * Looks up the tile's two images and two containers once per inflated row.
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
