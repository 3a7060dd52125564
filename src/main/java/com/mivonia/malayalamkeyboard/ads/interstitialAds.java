/*
 * Creates the shared interstitial ad and keeps it reloading, so AdUtils.adiflag tells callers
 * whether one is ready. initAd must run first because it builds AdUtils.adi, which
 * loadInterstitial uses. After that, each close or failed load starts a new request, and a
 * finished load sets the flag true.
 */
package com.mivonia.malayalamkeyboard.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class interstitialAds {
    Context context;
    String interstitialId;

    public interstitialAds(Context context, String interstitialId) {
        this.context=context;
        this.interstitialId=interstitialId;
    }
    public void initAd(){
        MobileAds.initialize(context, interstitialId);
        AdUtils.adi=new InterstitialAd(context);
        AdUtils.adi.setAdUnitId(interstitialId);
        loadInterstitial();
        AdUtils.adi.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
              AdUtils.adiflag=true;

            }
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitial();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load retries immediately, and each retry clears the ready flag again.
                super.onAdFailedToLoad(errorCode);
                loadInterstitial();
            }
        });


    }

    public void loadInterstitial() {
        // Clearing the flag before the request keeps it false while the request is pending, so a
        // true value never lingers from an ad that has already been shown.
        AdUtils.adiflag=false;
        AdRequest adRequest = new AdRequest.Builder().build();
        AdUtils.adi.loadAd(adRequest);
    }
}
