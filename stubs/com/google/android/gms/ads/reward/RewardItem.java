// Stand-in for Google Mobile Ads (old API): reward.RewardItem, the reward that a watched video grants.
package com.google.android.gms.ads.reward;

/** The reward that a fully watched rewarded video grants; the code reads none of its members. */
public interface RewardItem {
}
