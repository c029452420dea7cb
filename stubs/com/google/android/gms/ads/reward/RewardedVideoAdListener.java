// Stand-in for Google Mobile Ads (old API): reward.RewardedVideoAdListener, the callbacks of a rewarded video.
package com.google.android.gms.ads.reward;

/** Callbacks of a rewarded video's load and play. */
public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);
}
