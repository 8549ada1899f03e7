/*
 * Lists airport search results as rows with a checkbox and a name, showing at most the first five,
 * and reports picks to AirportSearchFragment. Each bind copies the model's select flag into the
 * checkbox and the name into the text view. It then wires both the row and the checkbox to
 * fragment.selectData(position). The adapter never changes the models itself, so the checked state
 * shown always comes from isSelect() at bind time.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.model.AirportModel;
import com.elsavan.travel.AirportSearchFragment;

import java.util.ArrayList;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.ViewHolder> {
    private Activity acitivity;
    private ArrayList<AirportModel> arralist;
    private AirportSearchFragment fragment;

    public AirportAdapter(Activity acitivity, ArrayList<AirportModel> arralist, AirportSearchFragment fragment) {
        this.acitivity = acitivity;
        this.arralist = arralist;
        this.fragment = fragment;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox row_airport_search_cb;
        LinearLayout row_airport_search_ll;
        TextView row_airport_search_tv;

        public ViewHolder(View v) {
            super(v);
            row_airport_search_cb = (CheckBox) v.findViewById(R.id.row_airport_search_cb);
            row_airport_search_ll = (LinearLayout) v.findViewById(R.id.row_airport_search_ll);
            row_airport_search_tv = (TextView) v.findViewById(R.id.row_airport_search_tv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_airport_search, parent, false);

        ViewHolder rcv = new ViewHolder(v);
        return rcv;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {

        AirportModel airport = arralist.get(position);
        // This runs before the new listener is attached, but a recycled holder still carries the
        // previous position's listener; the isPressed guard below keeps that listener from firing
        // here.
        holder.row_airport_search_cb.setChecked(airport.isSelect());
        holder.row_airport_search_tv.setText(airport.getName());

        // A tap anywhere on the row selects the airport, the same as pressing the checkbox.
        holder.row_airport_search_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.selectData(position);
            }
        });

        holder.row_airport_search_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // only react to changes made by the user, not by binding
                if (holder.row_airport_search_cb.isPressed()) {
                    fragment.selectData(position);
                }
            }
        });


    }

    /**
     * Example: 8 results give 5 rows, 3 results give 3, and an empty list gives 0. Positions 5 and
     * above are never bound.
     */
    @Override
    public int getItemCount() {
        // show at most five results
        return arralist.size() <= 5 ? arralist.size() : 5;
    }
}
