// Stand-in for the FairBid ad service (not rebuilt here): rewarded callbacks: those of an interstitial,
// and whether the user earned the reward.
package com.fyber.fairbid.ads.rewarded;

import com.fyber.fairbid.ads.interstitial.InterstitialListener;

public interface RewardedListener extends InterstitialListener
{
    void onCompletion(String placementId, boolean userRewarded);
}
