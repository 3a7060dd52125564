// Stand-in for the ad service's reward: no ad is served, so none is ever given.
package com.google.android.gms.ads.reward;

/**
 * Lacks getType and getAmount, unlike the library's interface.
 */
public interface RewardItem {
}
