/*
 * Holds a context, a target LinearLayout and a listener for banner load results, and starts a
 * banner load from its constructor once those fields are set.
 */
package com.zalvono.uscc.ads.gads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdmobBanner {


    Context context;
    private MyBannerListener mListener;

    public interface MyBannerListener {

        void OnBannerLoaded();

        void OnBannerFailedToLoad(String error);

    }

    private LinearLayout linearLayout;

    public AdmobBanner(Context context, LinearLayout linearLayout, MyBannerListener listener,String id) {
        try {
            this.context = context;
            this.mListener = listener;
            this.linearLayout = linearLayout;
            // Called only after all three fields are assigned, so the load step can rely on them.
            loadAdmobBanner();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void loadAdmobBanner() {

    }

}
