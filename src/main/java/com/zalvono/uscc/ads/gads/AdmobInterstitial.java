/*
 * Stores a context, an activity and a listener at construction, and exposes one method to load an
 * interstitial by unit id and another to show it. The listener interface reports dismissal, load
 * success, load failure and failure to show.
 */
package com.zalvono.uscc.ads.gads;

import android.app.Activity;
import android.content.Context;

public class AdmobInterstitial {
    private static final String TAG = AdmobInterstitial.class.getName();

    private Context mContext;
    private Activity mActivity;

    private MyInterstitialAdListener mListener = null;

    public interface MyInterstitialAdListener {

        void OnAdDismissed();

        void OnAdLoaded();

        void OnAdFailedToLoad();

        void OnAdFailedToShowContent();

    }

    public AdmobInterstitial(Context context, Activity activity, MyInterstitialAdListener mListener) {
        this.mContext = context;
        this.mActivity = activity;
        this.mListener = mListener;

    }

    public void loadAdmobInterstitial(String id) {
    }

    public void showAdmobInterstitial() {
    }
}
