/*
 * Turns a list of ContactModel entries into RecyclerView rows with a title and an image, and hands
 * row taps back to the ContactFragment passed in. The RecyclerView inflates row_contact in
 * onCreateViewHolder, fills a row by list index in onBindViewHolder and sizes the list with
 * getItemCount. The list reference is kept, so changes to it appear only after the caller notifies
 * the adapter.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.home.settings.ContactFragment;
import com.elsavan.model.ContactModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder>
{

    private Activity activity;
    private ContactFragment fragment;
    private ArrayList<ContactModel> arralist;


    public ContactAdapter(Activity activity, ArrayList<ContactModel> arrayList, ContactFragment fragment)
    {
        this.activity=activity;
        this.arralist=arrayList;
        this.fragment = fragment;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contact, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {

        final ContactModel model=arralist.get(position);

        holder.row_contact_tv.setText(model.getTitle());
        // Plain concatenation, so no separator is added between the base path and the image name.
        String pic_url=model.getContactsBasePath()+model.getImage();
        AppMethods.setContImage(activity, holder.row_contact_iv,pic_url);

        // The click sends the index this bind received to fragment.sendMaildata; rebinding
        // replaces the listener, so a recycled row reports its new index.
        holder.row_contact_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.sendMaildata(position);
            }
        });

    }



    @Override
    public int getItemCount()
    {
        return arralist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        ImageView row_contact_iv;
        TextView row_contact_tv;
        LinearLayout row_contact_ll;


        /**
         * Views are looked up once per holder; an id absent from row_contact gives null and fails
         * at the first bind.
         */
        public ViewHolder(View itemView)
        {
            super(itemView);


            row_contact_iv = (ImageView) itemView.findViewById(R.id.row_contact_iv);
            row_contact_tv = (TextView) itemView.findViewById(R.id.row_contact_tv);
            row_contact_ll = (LinearLayout) itemView.findViewById(R.id.row_contact_ll);

        }
    }
}
