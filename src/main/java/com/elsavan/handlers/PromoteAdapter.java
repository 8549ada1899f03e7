/*
 * Shows promotion picture slots in a RecyclerView. An entry whose pic_status is true is a filled
 * slot: its picture is loaded at 150x150 and its tick and delete controls are shown. Any other
 * entry is an add slot: it shows the btn_add image and hides those controls. A tap on an add slot
 * either shows the limit toast or calls PromoteActivity.checkInitial. The delete control passes
 * the position to deletePic. The adapter holds PromoteActivity directly, so no cast is needed for
 * these calls.
 */
package com.elsavan.handlers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.elsavan.R;
import com.elsavan.home.flyers.PromoteActivity;
import com.elsavan.model.PromoteModel;
import com.elsavan.utils.AppAlertsDialog;

import java.util.ArrayList;

public class PromoteAdapter extends RecyclerView.Adapter<PromoteAdapter.ViewHolder>{

    private PromoteActivity activity;
    private ArrayList<PromoteModel> arralist;

    public PromoteAdapter(PromoteActivity activity, ArrayList<PromoteModel> arralist) {
        this.activity = activity;
        this.arralist = arralist;
    }

    @Override
    public PromoteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating the card view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_promote, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final PromoteAdapter.ViewHolder holder, final int position) {

        final PromoteModel model = arralist.get(position);

        String pic_url = model.getPic_path();

        // pic_status alone decides whether a row binds as a filled picture or as the add button.
        if(model.isPic_status()){

            Glide.with(activity)
                    .load(pic_url)
                    .override(150, 150)
                    .into(holder.row_promote_iv);

            holder.row_promote_del_ll.setVisibility(View.VISIBLE);
            holder.row_promote_tick_iv.setVisibility(View.VISIBLE);

        }else{

            Glide.with(activity)
                    .load(R.mipmap.btn_add)
                    .override(150, 150)
                    .into(holder.row_promote_iv);
            // The add slot shows its drawable with the view's background removed.
            holder.row_promote_iv.setBackground(null);

            // Both controls are hidden explicitly because holders are reused and may still show
            // them from a filled slot.
            holder.row_promote_del_ll.setVisibility(View.GONE);
            holder.row_promote_tick_iv.setVisibility(View.GONE);

        }

        holder.row_promote_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(model.isPic_status()) {


                }else{



                    // The size counts every entry, the add slot included, so five pictures make 6.
                    // At 6 or more a toast is shown; otherwise checkInitial starts adding a picture.
                    if (arralist.size()>=6){
                        AppAlertsDialog.permToast(activity,activity.getResources().getString(R.string.you_can_5_images));
                    }else{
                        activity.checkInitial();
                    }
                }


            }
        });

        holder.row_promote_del_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position captured at bind time is handed to the activity, which does the
                // removal from its own list.
                activity.deletePic(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return arralist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView row_promote_iv,row_promote_tick_iv;
        LinearLayout row_promote_main_ll,row_promote_del_ll;


        public ViewHolder(View itemView) {
            super(itemView);

            row_promote_iv = (ImageView)itemView.findViewById(R.id.row_promote_iv);
            row_promote_tick_iv = (ImageView)itemView.findViewById(R.id.row_promote_tick_iv);
            row_promote_main_ll = (LinearLayout)itemView.findViewById(R.id.row_promote_main_ll);
            row_promote_del_ll = (LinearLayout)itemView.findViewById(R.id.row_promote_del_ll);

        }
    }
}
