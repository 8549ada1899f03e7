/*
 * Binds FAQ entries to expandable rows and lets the list be swapped for a filtered one. Each bind
 * reads the open state from the shared set, while a tap flips both the set and the visible row, so
 * the two stay in step for a bound holder.
 */
package com.elsavan.handlers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.home.settings.FaqActivity;
import com.elsavan.model.FaqModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows FAQ rows whose answer panel opens and closes on tap. The open questions are kept in
 * open_models, and each bind sets the row's panel and arrow from it.
 */
public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.ViewHolder>
{

    private FaqActivity activity;
    private ArrayList<FaqModel> arralist;
    /**
     * Membership goes by FaqModel's equals and hashCode. setFilter does not clear this set, so a
     * question left open before filtering shows open again when it comes back into view.
     */
    private Set<FaqModel> open_models = new HashSet<>();


    public FaqAdapter(FaqActivity activity, ArrayList<FaqModel> arrayList)
    {
        this.activity=activity;
        this.arralist=arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_faq, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position)
    {

        final FaqModel model=arralist.get(position);
        holder.row_faq_ques_tv.setText(model.getQuestion());
        holder.row_faq_ans_tv.setText(model.getAnswer());
        // Both the panel and the arrow are set here, not only on click, because holders are
        // recycled; without this a row could show the answer panel of the question it held before.
        boolean open = open_models.contains(model);
        holder.row_faq_ans_ll.setVisibility(open ? View.VISIBLE : View.GONE);
        holder.row_faq_ques_iv.setRotation(open ? 90 : 0);

        holder.row_faq_main_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap decides from the panel's current visibility, which the bind above set
                // from open_models. Open rows show the arrow turned 90 degrees, closed rows 0.
                if(holder.row_faq_ans_ll.getVisibility()==View.VISIBLE)
                {
                    open_models.remove(model);
                    holder.row_faq_ans_ll.setVisibility(View.GONE);
                    holder.row_faq_ques_iv.setRotation(0);
                }else {
                    open_models.add(model);
                    holder.row_faq_ans_ll.setVisibility(View.VISIBLE);
                    holder.row_faq_ques_iv.setRotation(90);
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return arralist.size();
    }

    /**
     * Replaces the list with a fresh copy of faqs, so later edits to the passed list do not change
     * the rows, then redraws every row. An empty list leaves zero rows.
     */
    public void setFilter(List<FaqModel> faqs)
    {
        arralist=new ArrayList<>();
        arralist.addAll(faqs);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView row_faq_ques_iv;
        LinearLayout row_faq_main_ll,row_faq_ans_ll;
        TextView row_faq_ques_tv,row_faq_ans_tv;

        public ViewHolder(View itemView)
        {
            super(itemView);


            row_faq_ques_iv = (ImageView) itemView.findViewById(R.id.row_faq_ques_iv);
            row_faq_main_ll = (LinearLayout) itemView.findViewById(R.id.row_faq_main_ll);
            row_faq_ans_ll = (LinearLayout) itemView.findViewById(R.id.row_faq_ans_ll);
            row_faq_ques_tv = (TextView) itemView.findViewById(R.id.row_faq_ques_tv);
            row_faq_ans_tv = (TextView) itemView.findViewById(R.id.row_faq_ans_tv);

        }
    }
}
