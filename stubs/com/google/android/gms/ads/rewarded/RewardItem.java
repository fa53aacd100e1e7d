// Stand-in for Google Mobile Ads RewardItem (SDK not served): the reward of a rewarded ad (none is ever given here).
package com.google.android.gms.ads.rewarded;

/**
 * No members here; the SDK's RewardItem has getAmount and getType.
 */
public interface RewardItem {
}
