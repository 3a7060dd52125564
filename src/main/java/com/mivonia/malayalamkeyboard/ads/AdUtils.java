/*
 * Shared static slots for the banner, interstitial and rewarded ad objects, each with a boolean
 * flag; the interstitial and rewarded loaders set their flags false while a request is pending and
 * true once an ad has loaded.
 */
package com.mivonia.malayalamkeyboard.ads;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class AdUtils {
    public static AdView adv;
    public static boolean advflag=false;
    public static InterstitialAd adi;
    public static boolean adiflag=false;
    public static RewardedVideoAd adr;
    public static boolean adrflag=false;
}
