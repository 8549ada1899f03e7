/*
 * Binds a list of friend models into rows that show name and age, a count, a profile picture and
 * an overlay layer, plus an action panel that slides in when the chat or dot control is tapped and
 * slides out on the close control. The adapter remembers at most one open row in open_model, and
 * every bind derives the panel's visibility from it, so the open state follows the model rather
 * than the recycled view. Block, delete and profile taps go to the owning fragment as the row's
 * bound position.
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
import com.elsavan.home.friends.FriendsBlockFragment;
import com.elsavan.model.FriendsModel;
import com.elsavan.utils.AppMethods;

import java.util.ArrayList;

public class FriendsBlockAdapter extends RecyclerView.Adapter<FriendsBlockAdapter.ViewHolder> {
    /**
     * Context for loading the slide animations and for the picture loader in AppMethods.
     */
    private Activity activity;
    /**
     * Receives the block, delete and profile callbacks; each call carries only the position the
     * row was bound at.
     */
    private FriendsBlockFragment fragment;

    public FriendsBlockAdapter(Activity activity, ArrayList<FriendsModel> arralist, FriendsBlockFragment fragment) {
        this.activity = activity;
        this.arralist = arralist;
        this.fragment = fragment;
    }

    /**
     * Held by reference, not copied, so changes the caller makes to this list are what
     * getItemCount and every bind read.
     */
    private ArrayList<FriendsModel> arralist;
    /**
     * Adapter fields, so all rows share them rather than each ViewHolder keeping its own.
     */
    Animation friend_left_right, friend_right_left;
    // the row whose action panel was opened; a recycled or moved-up row binds it closed
    private FriendsModel open_model;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Inflated with attachToRoot false so the row gets layout params from the parent while
        // RecyclerView does the attaching itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_friends, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewholder, final int position) {
        // The slide-in is loaded again on every bind and stored in an adapter field. The open
        // handlers below read it at tap time, so they use the instance from the most recent bind;
        // the close handler loads the slide-out.
        friend_left_right = AnimationUtils.loadAnimation(activity, R.anim.friend_left_right);
        // Rows are recycled and may carry another item's state, so these panels are hidden on
        // every bind, and the action panel shows only on the row it was opened for.
        viewholder.friends_media_ll.setVisibility(View.GONE);
        viewholder.friends_chat_ll.setVisibility(View.GONE);
        final FriendsModel model = arralist.get(position);
        // Identity comparison: a row shows its panel only if it holds the very object last opened.
        // For example, after the item at position 3 is opened and scrolled away, a holder reused
        // for position 7 gets a different model and binds both panels GONE; rebinding position 3
        // brings it back VISIBLE. After a close sets open_model to null, every rebind hides the
        // panel.
        int panel = model == open_model ? View.VISIBLE : View.GONE;
        viewholder.friends_open_ll.setVisibility(panel);
        viewholder.row_friend_anim_ll.setVisibility(panel);
        // Builds "name, age" by concatenation, e.g. a name "x" and age 24 give "x, 24".
        viewholder.row_friends_name_tv.setText(model.getUserName() + ", " + model.getUserAge());
        viewholder.row_friends_group_tv.setText(model.getMutualFriendsCount());
        // Both branches set visibility so a recycled row never keeps the overlay of the item it
        // showed before.
        if (model.isOverlay()) {
            viewholder.row_friends_trans_ll.setVisibility(View.VISIBLE);
        } else {
            viewholder.row_friends_trans_ll.setVisibility(View.GONE);
        }
        // Returning false leaves the long press unconsumed, so it is treated as unhandled and
        // nothing happens here.
        viewholder.row_friedns_main_rl.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        viewholder.row_friend_dot_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Opens this row's action panel; open_model is set first so a rebind while the slide runs
        // already binds the panel open.
        viewholder.row_friend_chat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                open_model = model;
                // The views are made visible before startAnimation because a GONE view is not
                // drawn and the slide-in would not be seen.
                viewholder.friends_open_ll.setVisibility(View.VISIBLE);

                viewholder.row_friend_anim_ll.setVisibility(View.VISIBLE);
                viewholder.row_friend_anim_ll.startAnimation(friend_left_right);
                // Attached right after startAnimation, before the next drawing pass where the
                // animation actually begins, so onAnimationStart still fires; the end callback
                // keeps both views shown once the slide finishes.
                friend_left_right.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        viewholder.row_friend_anim_ll.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewholder.friends_open_ll.setVisibility(View.VISIBLE);
                        viewholder.row_friend_anim_ll.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        // Runs the same open sequence as the chat control, so either tap leaves the row in the
        // same state.
        viewholder.row_friend_dot_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                open_model = model;
                viewholder.friends_open_ll.setVisibility(View.VISIBLE);

                viewholder.row_friend_anim_ll.setVisibility(View.VISIBLE);
                viewholder.row_friend_anim_ll.startAnimation(friend_left_right);
                friend_left_right.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        viewholder.row_friend_anim_ll.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        viewholder.friends_open_ll.setVisibility(View.VISIBLE);
                        viewholder.row_friend_anim_ll.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
        viewholder.friends_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared at tap time, before the slide-out plays, so a rebind during the
                // animation already binds the row closed.
                open_model = null;
                // Its own slide-out, so closing a second row before this one ends keeps this listener.
                friend_right_left = AnimationUtils.loadAnimation(activity, R.anim.friend_right_left);
                // Visibility is left alone here because the panel must stay visible for the
                // slide-out to be seen.
                viewholder.row_friend_anim_ll.startAnimation(friend_right_left);
                friend_right_left.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hidden only when the slide-out ends, leaving the row as a fresh bind
                        // with open_model null would set it.
                        viewholder.friends_open_ll.setVisibility(View.GONE);
                        viewholder.row_friend_anim_ll.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });


            }
        });

        viewholder.friends_block_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured at this bind; the fragment gets the index, not
                // the model.
                fragment.blockFriends(position);
            }
        });
        viewholder.friends_delete_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same bound position, passed for deletion; the fragment must resolve the item
                // from its own data.
                fragment.deleteFriend(position);
            }
        });

        // Base path and file name are joined as they are, so any separator must already be part of
        // one of them.
        final String pic_url = model.getBasePath() + model.getProfilePicture();
        // Loaded on every bind so a recycled row's ImageView is given this item's picture.
        AppMethods.setFriendsImage(activity, pic_url, viewholder.row_friends_iv);

        viewholder.row_profile_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the position reaches the fragment, which maps it back to a user itself.
                fragment.gotoUserProfile(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shared list at call time, so changes to it show only once the adapter is
        // notified.
        return arralist.size();
    }

    /**
     * Looks up each child view once per inflated row so binds reuse the references instead of
     * searching the view tree; as a non-static inner class each holder keeps a reference to its
     * adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView row_friends_name_tv, row_friends_group_tv, row_friends_chat_tv;
        ImageView row_friends_iv;
        LinearLayout row_friends_trans_ll, row_friend_dot_ll, row_friend_anim_ll, friends_close_ll, friends_open_ll, friends_media_ll, friends_chat_ll, row_friend_chat_ll, friends_block_ll, friends_delete_ll;
        RelativeLayout row_friedns_main_rl, row_profile_rl;

        public ViewHolder(View view) {
            super(view);
            row_friends_iv = (ImageView) view.findViewById(R.id.row_friends_iv);
            row_friends_name_tv = (TextView) view.findViewById(R.id.row_friends_name_tv);
            row_friends_group_tv = (TextView) view.findViewById(R.id.row_friends_group_tv);
            row_friends_chat_tv = (TextView) view.findViewById(R.id.row_friends_chat_tv);
            row_friends_trans_ll = (LinearLayout) view.findViewById(R.id.row_friends_trans_ll);
            row_friedns_main_rl = (RelativeLayout) view.findViewById(R.id.row_friedns_main_rl);
            row_friend_dot_ll = (LinearLayout) view.findViewById(R.id.row_friend_dot_ll);
            row_friend_anim_ll = (LinearLayout) view.findViewById(R.id.row_friend_anim_ll);
            friends_close_ll = (LinearLayout) view.findViewById(R.id.friends_close_ll);
            friends_open_ll = (LinearLayout) view.findViewById(R.id.friends_open_ll);
            friends_media_ll = (LinearLayout) view.findViewById(R.id.friends_media_ll);
            friends_chat_ll = (LinearLayout) view.findViewById(R.id.friends_chat_ll);
            friends_block_ll = (LinearLayout) view.findViewById(R.id.friends_block_ll);
            friends_delete_ll = (LinearLayout) view.findViewById(R.id.friends_delete_ll);
            row_friend_chat_ll = (LinearLayout) view.findViewById(R.id.row_friend_chat_ll);
            row_profile_rl = (RelativeLayout) view.findViewById(R.id.row_profile_rl);
        }
    }
}
