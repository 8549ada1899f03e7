/*
 * Renders a chat thread, choosing for each message between a layout for the logged-in user's own
 * messages and one for the other party's. Each bind reads the current user's id and profile
 * picture from SessionManager and compares that id with the message's sender id. Only the matching
 * bubble and time view are then made visible. Both bubbles always get the same text and timestamp,
 * so visibility alone tells them apart. The other party's picture arrives once through the
 * constructor as receiverPic.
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
import com.elsavan.home.chat.ChatFragment;
import com.elsavan.model.ChatModel;
import com.elsavan.utils.AppMethods;
import com.elsavan.utils.RelativeTimeTextView;
import com.elsavan.utils.SessionManager;

import java.util.ArrayList;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {
    private Activity acitivity;
    private ArrayList<ChatModel> arralist;
    /**
     * Replaced on every bind, so it reflects the stored session values as they are at that moment.
     */
    SessionManager sm;
    ChatFragment fragment;
    /**
     * Avatar source for the other party; it is passed unchanged to setFlyersUserImage for every
     * incoming row.
     */
    String receiverPic;

    public ChatAdapter(Activity acitivity, ArrayList<ChatModel> arralist, ChatFragment fragment, String receiverPic) {
        this.acitivity = acitivity;
        this.arralist = arralist;
        this.fragment = fragment;
        this.receiverPic = receiverPic;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView row_chat_tv, row_chat_sender_tv;
        RelativeTimeTextView row_chat_send_time_tv, row_chat_user_time_tv;
        ImageView row_chat_sender_iv, row_chat_user_iv;
        LinearLayout row_chat_user_ll, row_chat_send_ll;

        public ViewHolder(View v) {
            super(v);
            row_chat_tv = (TextView) v.findViewById(R.id.row_chat_tv);
            row_chat_sender_tv = (TextView) v.findViewById(R.id.row_chat_sender_tv);
            row_chat_send_time_tv = (RelativeTimeTextView) v.findViewById(R.id.row_chat_send_time_tv);
            row_chat_user_time_tv = (RelativeTimeTextView) v.findViewById(R.id.row_chat_user_time_tv);
            row_chat_sender_iv = (ImageView) v.findViewById(R.id.row_chat_sender_iv);
            row_chat_user_iv = (ImageView) v.findViewById(R.id.row_chat_user_iv);
            row_chat_user_ll = (LinearLayout) v.findViewById(R.id.row_chat_user_ll);
            row_chat_send_ll = (LinearLayout) v.findViewById(R.id.row_chat_send_ll);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_chat, parent, false);

        ViewHolder rcv = new ViewHolder(v);
        return rcv;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder,
                                 final int position) {
        sm = new SessionManager(acitivity);
        ChatModel chatModel = arralist.get(position);
        // messages sent by the logged-in user use the sender layout
        if (sm.getStringData("userId").equals(chatModel.getSenderId())) {
            // Every view's visibility is set in both branches because a recycled row may have last
            // shown a message from the other side.
            holder.row_chat_send_ll.setVisibility(View.VISIBLE);
            holder.row_chat_user_ll.setVisibility(View.GONE);
            holder.row_chat_user_time_tv.setVisibility(View.GONE);
            holder.row_chat_send_time_tv.setVisibility(View.VISIBLE);
        } else {
            holder.row_chat_send_ll.setVisibility(View.GONE);
            holder.row_chat_user_ll.setVisibility(View.VISIBLE);
            holder.row_chat_user_time_tv.setVisibility(View.VISIBLE);
            holder.row_chat_send_time_tv.setVisibility(View.GONE);
        }

        // Both bubbles get the text whichever branch ran, so a recycled row stays correct when it
        // switches sides.
        holder.row_chat_tv.setText(chatModel.getMessage());
        holder.row_chat_sender_tv.setText(chatModel.getMessage());
        // dateInMilliSec converts the message's created time to milliseconds, which
        // RelativeTimeTextView uses as the reference time for its relative label.
        holder.row_chat_user_time_tv.setReferenceTime(AppMethods.dateInMilliSec(chatModel.getCreatedTime()));
        holder.row_chat_send_time_tv.setReferenceTime(AppMethods.dateInMilliSec(chatModel.getCreatedTime()));
        // The user's own picture comes from the session's profilePicture and is used as stored,
        // with no base path added.
        String pic_send = sm.getStringData("profilePicture");
        AppMethods.setFlyersUserImage(acitivity, pic_send, holder.row_chat_sender_iv);
        AppMethods.setFlyersUserImage(acitivity, receiverPic, holder.row_chat_user_iv);

    }

    @Override
    public int getItemCount() {
        // An empty list gives an empty thread.
        return arralist.size();
    }


}
