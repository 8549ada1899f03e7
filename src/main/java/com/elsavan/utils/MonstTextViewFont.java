/*
 * A text view whose setTypeface always applies the Montserrat Regular font from the app's assets,
 * whatever typeface is passed in.
 */
package com.elsavan.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MonstTextViewFont extends AppCompatTextView {

    Context ctx;
    public MonstTextViewFont(Context context)
    {
        super(context);
        ctx = context;

    }

    public MonstTextViewFont(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }

    public MonstTextViewFont(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx= context;
    }


    /**
     * The argument tf is ignored, including any bold or italic style it carries, and the font file
     * is loaded from assets again on each call.
     */
    @Override
    public void setTypeface(Typeface tf) {
        Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), "font/Montserrat-Regular.otf");
        super.setTypeface(custom_font);
    }
}
