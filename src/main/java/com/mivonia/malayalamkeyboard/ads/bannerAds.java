/*
 * Runs a banner ad kept in the shared AdUtils.adv slot, and shows or hides a container view to
 * match its state. The constructor stores the AdView into AdUtils.adv, which initAd and loadBanner
 * then use. initAd hides the container, initializes the ads SDK, requests a banner and attaches a
 * listener. That listener shows the container on load, and reloads after a failure or a close.
 */
package com.mivonia.malayalamkeyboard.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class bannerAds {
    Context context;
    String bannerId;
    View bannerView;

    /**
     * Overwrites the shared AdUtils.adv, so a later instance replaces the banner that any earlier
     * instance drives.
     */
    public bannerAds(Context context, AdView adv, String bannerId,View banner) {
        this.context=context;
        AdUtils.adv=adv;
        this.bannerId=bannerId;
        this.bannerView =banner;
    }
    public void initAd(){

        // The container stays hidden until onAdLoaded reports a filled banner.
        bannerView.setVisibility(View.GONE);
        MobileAds.initialize(context, bannerId);
        loadBanner();
        AdUtils.adv.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // After a close, waits 30000 ms (30 seconds) before requesting a new banner.
                Handler h=new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                }, 30000);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // A failed load hides the container and requests again at once, with no delay.
                bannerView.setVisibility(View.GONE);
                loadBanner();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                bannerView.setVisibility(View.VISIBLE);
            }

        });
    }
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdUtils.adv.loadAd(adRequest);

    }
}
