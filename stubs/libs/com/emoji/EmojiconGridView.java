// Stand-in for the emojicon library's EmojiconGridView (an emoji keyboard library that is not served): its click listener.
package com.emoji;

import com.emoji.emoji.Emojicon;

public class EmojiconGridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
