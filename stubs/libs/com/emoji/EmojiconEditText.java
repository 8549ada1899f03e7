// Stand-in for the emojicon library's EmojiconEditText (an emoji keyboard library that is not served): a plain EditText.
package com.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
