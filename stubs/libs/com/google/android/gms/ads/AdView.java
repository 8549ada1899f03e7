// Stand-in for Google Mobile Ads' banner (an ad service that can't be had here): an empty view that shows no ad (no height).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for no ad: nothing serves one here. */
    public void loadAd(AdRequest request) {
    }
}
