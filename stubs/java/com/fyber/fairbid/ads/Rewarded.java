// Stand-in for the FairBid ad service (not rebuilt here): rewarded ads, served as Interstitial serves its own.
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.fairbid.ads.rewarded.RewardedListener;

public class Rewarded
{
    private static RewardedListener listener;

    public static void setRewardedListener(RewardedListener rewardedListener)
    {
        listener = rewardedListener;
    }

    public static void request(String placementId)
    {
        Interstitial.request(placementId, listener);
    }

    public static boolean isAvailable(String placementId)
    {
        return Interstitial.isAvailable(placementId);
    }

    public static void show(String placementId, Activity activity)
    {
        Interstitial.show(placementId, listener, PlacementType.REWARDED);
    }
}
