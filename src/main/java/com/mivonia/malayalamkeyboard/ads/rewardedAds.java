/*
 * Loads a rewarded video into the shared AdUtils.adr and acts as its listener. AdUtils.adrflag is
 * true only from a finished load until the next request. initAd creates the instance before
 * loadRewarded uses it, then registers this object. Closing the video, leaving the app from it or
 * a failed load each start a new request; the reward callback does nothing here.
 */
package com.mivonia.malayalamkeyboard.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class rewardedAds implements RewardedVideoAdListener {
    Context context;
    String rewardedId;

    public rewardedAds(Context context, String rewardedId) {
        this.context=context;
        this.rewardedId=rewardedId;
    }
    public void initAd(){
        MobileAds.initialize(context, rewardedId);
        AdUtils.adr = MobileAds.getRewardedVideoAdInstance(context);
        loadRewarded();
        AdUtils.adr.setRewardedVideoAdListener(this);



    }
    public void loadRewarded(){
        // Marks the ad as not ready until onRewardedVideoAdLoaded fires for this request.
        AdUtils.adrflag=false;
        AdUtils.adr.loadAd(rewardedId, new AdRequest.Builder().build());
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        AdUtils.adrflag=true;
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
    loadRewarded();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    /**
     * Leaving the app through the ad triggers a reload, just like a normal close.
     */
    @Override
    public void onRewardedVideoAdLeftApplication() {
        loadRewarded();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Retries at once after a failure, clearing the ready flag again through loadRewarded.
        loadRewarded();
    }
}
