// Stand-in for the FairBid ad service (not rebuilt here): interstitials. A request fills (onAvailable) or,
// with fill off, does not (onUnavailable); show uses the ad up and reports onShow, then onHide,
// with onCompletion(true) between them for a rewarded ad. Only a test may make a show fail (onShowFailure).
package com.fyber.fairbid.ads;

import android.app.Activity;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.interstitial.InterstitialListener;
import com.fyber.fairbid.ads.rewarded.RewardedListener;

import java.util.HashSet;
import java.util.Set;

public class Interstitial
{
    private static InterstitialListener listener;
    private static final Set<String> available = new HashSet<>();
    public static boolean showFails = false;

    public static void setInterstitialListener(InterstitialListener interstitialListener)
    {
        listener = interstitialListener;
    }

    public static void request(String placementId)
    {
        request(placementId, listener);
    }

    public static boolean isAvailable(String placementId)
    {
        return available.contains(placementId);
    }

    public static void show(String placementId, Activity activity)
    {
        show(placementId, listener, PlacementType.INTERSTITIAL);
    }

    static void request(String placementId, InterstitialListener adListener)
    {
        FairBid.post(() -> {
            if (FairBid.fill)
            {
                available.add(placementId);
                adListener.onAvailable(placementId);
            }
            else
            {
                available.remove(placementId);
                adListener.onUnavailable(placementId);
            }
        });
    }

    static void show(String placementId, InterstitialListener adListener, PlacementType type)
    {
        available.remove(placementId);
        FairBid.post(() -> {
            if (showFails)
            {
                adListener.onShowFailure(placementId, new ImpressionData(type, placementId));
                return;
            }
            adListener.onShow(placementId, new ImpressionData(type, placementId));
            if (adListener instanceof RewardedListener) ((RewardedListener) adListener).onCompletion(placementId, true);
            adListener.onHide(placementId);
        });
    }
}
