// Stand-in for the emojicon library's EmojiconsPopup (an emoji keyboard library that is not served): a popup grid of
// emoji characters and a backspace key shown over the soft keyboard, which it watches open and close.
package com.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.emoji.emoji.Emojicon;

public class EmojiconsPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Unlike the library's popup, which pages its emoji by category and keeps a recents list, this
     * stub offers only these sixteen characters plus a backspace key, in one grid of up to eight
     * keys per row.
     */
    static final String[] EMOJI = {"😀", "😂", "😊", "😍", "😎", "😢", "😡", "👍", "👎", "🙏", "❤", "✈", "🌍", "📷",
            "🎉", "🏖"};

    public interface OnSoftKeyboardOpenCloseListener {
        void onKeyboardOpen(int keyBoardHeight);

        void onKeyboardClose();
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private final View rootView;
    private boolean keyBoardOpen, pendingOpen;
    private OnSoftKeyboardOpenCloseListener keyboardListener;
    private EmojiconGridView.OnEmojiconClickedListener emojiconClickedListener;
    private OnEmojiconBackspaceClickedListener backspaceClickedListener;

    public EmojiconsPopup(View rootView, Context context) {
        super(context);
        this.rootView = rootView;
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(8);
        grid.setBackgroundColor(Color.WHITE);
        for (final String emoji : EMOJI) {
            grid.addView(key(context, emoji, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (emojiconClickedListener != null) {
                        emojiconClickedListener.onEmojiconClicked(new Emojicon(emoji));
                    }
                }
            }));
        }
        grid.addView(key(context, "⌫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backspaceClickedListener != null) {
                    backspaceClickedListener.onEmojiconBackspaceClicked(v);
                }
            }
        }));
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static TextView key(Context context, String text, View.OnClickListener listener) {
        TextView key = new TextView(context);
        key.setText(text);
        key.setTextSize(26);
        key.setTextColor(Color.BLACK);
        key.setPadding(12, 12, 12, 12);
        key.setOnClickListener(listener);
        return key;
    }

    /** Starts watching the root view's visible height: what the soft keyboard covers is its height. */
    public void setSizeForSoftKeyboard() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int keyBoardHeight = rootView.getRootView().getHeight() - visible.bottom;
        boolean open = keyBoardHeight > 100;
        if (open) {
            setHeight(keyBoardHeight);
        }
        if (open != keyBoardOpen && keyboardListener != null) {
            if (open) {
                keyboardListener.onKeyboardOpen(keyBoardHeight);
            } else {
                keyboardListener.onKeyboardClose();
            }
        }
        keyBoardOpen = open;
        if (open && pendingOpen) {
            pendingOpen = false;
            showAtBottom();
        }
    }

    public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
        keyboardListener = listener;
    }

    public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
        emojiconClickedListener = listener;
    }

    public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
        backspaceClickedListener = listener;
    }

    public boolean isKeyBoardOpen() {
        return keyBoardOpen;
    }

    /** Shows the grid at the bottom of the screen, over the keyboard. */
    public void showAtBottom() {
        showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    /** Shows the grid as soon as the keyboard is open (at once when it already is). */
    public void showAtBottomPending() {
        if (keyBoardOpen) {
            showAtBottom();
        } else {
            pendingOpen = true;
        }
    }
}
