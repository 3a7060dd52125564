/*
 * Ad listener that shows the shared view utils.adv once an ad loads and sets it to GONE, freeing
 * its layout space, when loading fails; the other ad callbacks do nothing.
 */
package com.mivonia.malayalamkeyboard;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.mivonia.malayalamkeyboard.common.utils;

class AdVisibilityListener extends AdListener {
    final MActivity activity;

    AdVisibilityListener(MActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        utils.adv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        utils.adv.setVisibility(View.GONE);
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }
}
