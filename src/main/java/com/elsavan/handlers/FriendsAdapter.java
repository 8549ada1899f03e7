/*
 * Supplies a RecyclerView with one row_friends row per FriendsModel, showing name and age, mutual
 * friends count, an overlay layer, a new badge and an unread count. A dot button slides in an
 * action panel with media, chat, block and delete buttons, and a close button slides it out. At
 * most one model is remembered as open, compared by reference on each bind. Every action, the long
 * press on the row and both chat buttons hand the bound position to FriendsFragment, which does
 * the actual work.
 */
package com.elsavan.handlers;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elsavan.R;
import com.elsavan.home.friends.FriendsFragment;
import com.elsavan.model.FriendsModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ViewHolder> {

    /**
     * Held by reference; the positions handed to the fragment index this same list as it stood at
     * bind time.
     */
    private ArrayList<FriendsModel> arralist;
    private Activity activity;
    Animation friend_left_right, friend_right_left;
    private FriendsFragment fragment;
    // the row whose action panel the dot opened; a recycled or moved-up row binds it closed
    private FriendsModel open_model;
    
    public FriendsAdapter(Activity activity, ArrayList<FriendsModel> arralist, FriendsFragment fragment) {

        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;

    }

    @Override
    public FriendsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_friends, parent, false);
        FriendsAdapter.ViewHolder viewHolder = new FriendsAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FriendsAdapter.ViewHolder holder, final int position) {

        // Both animation fields belong to the adapter, not the row. Each bind replaces the slide-in,
        // and the dot reads whichever instance the latest bind loaded; the close button loads the slide-out.
        friend_left_right = AnimationUtils.loadAnimation(activity, R.anim.friend_left_right);

        FriendsModel model = arralist.get(position);

        // Name and age are joined with a comma and space, so a name X and age "24" show as "X,
        // 24".
        holder.row_friends_name_tv.setText(model.getUserName() + ", " + model.getUserAge());
        holder.row_friends_group_tv.setText(model.getMutualFriendsCount());

        // The overlay flag alone decides whether the translucent layer covers the row.
        if (model.isOverlay())
            holder.row_friends_trans_ll.setVisibility(View.VISIBLE);
        else
            holder.row_friends_trans_ll.setVisibility(View.GONE);

        // Only the exact string "0" shows the new badge; any other value hides it and null throws.
        if (model.getSeenStatus().equals("0"))
            holder.row_friends_new_ll.setVisibility(View.VISIBLE);
        else
            holder.row_friends_new_ll.setVisibility(View.GONE);

        // Reference comparison: after the list is reloaded with new model objects, no row matches
        // and every panel binds closed. Both panel views get the same state so none is left half
        // open.
        int panel = model == open_model ? View.VISIBLE : View.GONE;
        holder.friends_open_ll.setVisibility(panel);
        holder.row_friend_anim_ll.setVisibility(panel);

        // Returning false leaves the long click unconsumed, so the view's normal handling still
        // runs after the chat is opened.
        holder.row_friedns_main_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                fragment.chatFriends(position);

                return false;
            }
        });

        // An unread count of "0" clears the text and hides the badge; any other string, such as
        // "3", is shown as given.
        if (model.getUnreadMessageCount().equals("0")) {

            holder.row_friends_unread_count_tv.setText("");
            holder.row_friends_unread_count_rl.setVisibility(View.GONE);

        } else {

            holder.row_friends_unread_count_tv.setText(model.getUnreadMessageCount());
            holder.row_friends_unread_count_rl.setVisibility(View.VISIBLE);

        }

        // The inline chat button opens the same chat as the long press and the panel's chat
        // button.
        holder.row_friend_chat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.chatFriends(position);

            }
        });

        holder.row_friend_dot_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recorded before the slide starts, so a rebind during the animation still shows
                // this row open. Other rows change only in open_model; a panel already shown on
                // another row stays until that row is bound again.
                open_model = model;
                holder.friends_open_ll.setVisibility(View.VISIBLE);
                holder.row_friend_anim_ll.setVisibility(View.VISIBLE);
                holder.row_friend_anim_ll.startAnimation(friend_left_right);

                // Set on the shared slide-in, so a dot tapped on another row replaces this
                // listener; the end callback leaves both panel views visible once the slide
                // finishes.
                friend_left_right.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                        holder.row_friend_anim_ll.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        holder.friends_open_ll.setVisibility(View.VISIBLE);
                        holder.row_friend_anim_ll.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        holder.friends_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared first so a rebind during the slide-out binds this row closed.
                open_model = null;
                // Its own slide-out, so closing a second row before this one ends keeps this listener.
                friend_right_left = AnimationUtils.loadAnimation(activity, R.anim.friend_right_left);
                holder.row_friend_anim_ll.startAnimation(friend_right_left);

                friend_right_left.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The panel is hidden only when the slide-out ends, so the animation stays
                        // visible while it runs.
                        holder.friends_open_ll.setVisibility(View.GONE);
                        holder.row_friend_anim_ll.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });

        // Each panel button passes the position captured at bind time to its own fragment method.
        holder.friends_media_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.gotoMediaList(position);

            }
        });

        holder.friends_chat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.chatFriends(position);

            }
        });

        holder.friends_block_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.blockFriends(position);

            }
        });

        holder.friends_delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.deleteFriend(position);

            }
        });

        // Base path and file name are joined with nothing between them.
        String pic_url = model.getBasePath() + model.getProfilePicture();
        AppMethods.setFriendsImage(activity, pic_url, holder.row_friends_iv);

        // A tap on the profile area opens the user profile rather than the chat.
        holder.row_profile_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragment.gotoUserProfile(position);

            }
        });


    }

    @Override
    public int getItemCount() {
        // Row count follows the live list, so it changes only as the fragment edits that list.
        return arralist.size();
    }

    /**
     * Finds all the row views once per inflated row, so a recycled holder only has its content and
     * listeners replaced on bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView row_friends_iv;
        TextView row_friends_name_tv, row_friends_group_tv, row_friends_chat_tv, row_friends_unread_count_tv;
        LinearLayout row_friends_trans_ll, row_friend_dot_ll, row_friend_anim_ll, friends_close_ll, friends_open_ll,
                friends_media_ll, friends_chat_ll, friends_block_ll, friends_delete_ll, row_friend_chat_ll, row_friends_new_ll;
        RelativeLayout row_friedns_main_rl, row_profile_rl, row_friends_unread_count_rl;

        public ViewHolder(View view) {
            super(view);

            row_friends_iv = (ImageView) view.findViewById(R.id.row_friends_iv);
            row_friends_name_tv = (TextView) view.findViewById(R.id.row_friends_name_tv);
            row_friends_group_tv = (TextView) view.findViewById(R.id.row_friends_group_tv);
            row_friends_chat_tv = (TextView) view.findViewById(R.id.row_friends_chat_tv);
            row_friends_unread_count_tv = (TextView) view.findViewById(R.id.row_friends_unread_count_tv);
            row_friends_trans_ll = (LinearLayout) view.findViewById(R.id.row_friends_trans_ll);
            row_friend_dot_ll = (LinearLayout) view.findViewById(R.id.row_friend_dot_ll);
            row_friedns_main_rl = (RelativeLayout) view.findViewById(R.id.row_friedns_main_rl);
            row_friend_anim_ll = (LinearLayout) view.findViewById(R.id.row_friend_anim_ll);
            friends_close_ll = (LinearLayout) view.findViewById(R.id.friends_close_ll);
            friends_open_ll = (LinearLayout) view.findViewById(R.id.friends_open_ll);
            friends_media_ll = (LinearLayout) view.findViewById(R.id.friends_media_ll);
            friends_chat_ll = (LinearLayout) view.findViewById(R.id.friends_chat_ll);
            friends_block_ll = (LinearLayout) view.findViewById(R.id.friends_block_ll);
            friends_delete_ll = (LinearLayout) view.findViewById(R.id.friends_delete_ll);
            row_friend_chat_ll = (LinearLayout) view.findViewById(R.id.row_friend_chat_ll);
            row_friends_new_ll = (LinearLayout) view.findViewById(R.id.row_friends_new_ll);
            row_profile_rl = (RelativeLayout) view.findViewById(R.id.row_profile_rl);
            row_friends_unread_count_rl = (RelativeLayout) view.findViewById(R.id.row_friends_unread_count_rl);

        }
    }
}
