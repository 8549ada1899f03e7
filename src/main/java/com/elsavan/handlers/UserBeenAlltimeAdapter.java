/*
 * Binds users into row_user_lovedit rows for UserBeenThereFragment. Each row shows the user's
 * name, a media count, a media preview and a profile picture. An image entry previews its media
 * file with the thumbnail marker hidden; a video entry previews its thumbnail and shows the
 * marker. The row size is fixed from the screen width. A tap on the row calls gotoUserAlltime and
 * a tap on the media area calls gotoMediaAlltime, both with the row position.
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
import com.elsavan.home.lovedit.UserBeenThereFragment;
import com.elsavan.model.UserBeenModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.AppConstants;

import java.util.ArrayList;

public class UserBeenAlltimeAdapter extends RecyclerView.Adapter<UserBeenAlltimeAdapter.ViewHolder>{

    private Activity activity;
    private ArrayList<UserBeenModel> arralist;
    private UserBeenThereFragment fragment;

    DisplayMetrics dm;

    public UserBeenAlltimeAdapter(Activity activity, ArrayList<UserBeenModel> arralist, UserBeenThereFragment fragment) {
        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;

    }

    @Override
    public UserBeenAlltimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the card view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_lovedit, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final UserBeenAlltimeAdapter.ViewHolder holder, final int position) {


        dm = activity.getResources().getDisplayMetrics();
        int h = dm.heightPixels;
        int w = dm.widthPixels;

        // Width is w/2.5 computed as a double and cast down, and height is w/5 in integer
        // division. On a 1080 px wide screen the row is 432x216.
        holder.row_likedu_main_ll.setLayoutParams(new LinearLayout.LayoutParams((int) (w/2.5),w/5));

        final UserBeenModel model = arralist.get(position);
        holder.row_likedu_name_tv.setText(model.getUserName());
        holder.row_likedu_count_tv.setText(model.getMediaCount());

        // Other media types match neither branch, so the preview and marker keep whatever the
        // reused holder last showed.
        if(model.getMediaType().equals(AppConstants.constaValues.image)){
            AppMethods.setLikedMediaImage(activity,model.getUserMediaBasePath()+model.getMedia(),holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.GONE);
        }
        else if(model.getMediaType().equals(AppConstants.constaValues.video)){
            AppMethods.setLikedMediaImage(activity,model.getUserMediaBasePath()+model.getMediaThumb(),holder.row_likedu_media_iv);
            holder.row_likedu_mediathumb_iv.setVisibility(View.VISIBLE);
        }

        // The profile picture URL is the profile base path joined directly to the file name.
        AppMethods.setLikedUserImage(activity,model.getProfilePicturesBasePath()+model.getProfilePicture(),holder.row_likedu_iv);


        // Both listeners are replaced on each bind and capture this bind's position.
        holder.row_likedu_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.gotoUserAlltime(position);

            }
        });

        holder.row_likedu_media_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.gotoMediaAlltime(position);
            }
        });



    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    /**
     * All seven views are looked up once when the holder is created and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView row_likedu_iv,row_likedu_media_iv,row_likedu_mediathumb_iv;
        TextView row_likedu_name_tv,row_likedu_count_tv;
        LinearLayout row_likedu_main_ll,row_likedu_media_ll;

        public ViewHolder(View itemView) {
            super(itemView);

            row_likedu_iv = (ImageView)itemView.findViewById(R.id.row_likedu_iv);
            row_likedu_media_iv = (ImageView)itemView.findViewById(R.id.row_likedu_media_iv);
            row_likedu_mediathumb_iv = (ImageView)itemView.findViewById(R.id.row_likedu_mediathumb_iv);
            row_likedu_name_tv = (TextView)itemView.findViewById(R.id.row_likedu_name_tv);
            row_likedu_count_tv = (TextView)itemView.findViewById(R.id.row_likedu_count_tv);
            row_likedu_main_ll = (LinearLayout)itemView.findViewById(R.id.row_likedu_main_ll);
            row_likedu_media_ll = (LinearLayout)itemView.findViewById(R.id.row_likedu_media_ll);

        }
    }
}
