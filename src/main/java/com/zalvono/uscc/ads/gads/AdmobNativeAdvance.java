/*
 * Keeps an activity and the FrameLayout meant to hold the ad, both final, and calls refreshAd from
 * the constructor right after storing them.
 */
package com.zalvono.uscc.ads.gads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdmobNativeAdvance {
    private static final String TAG = "nativeads";
    private final Activity context;
    private final FrameLayout adsContainer;

    public AdmobNativeAdvance(Activity context, FrameLayout container) {
        this.context = context;
        adsContainer = container;

        refreshAd();
    }

    private void refreshAd() {
    }

}
