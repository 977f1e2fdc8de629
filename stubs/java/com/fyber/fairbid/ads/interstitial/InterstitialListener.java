// Stand-in for the FairBid ad service (not rebuilt here): interstitial callbacks.
package com.fyber.fairbid.ads.interstitial;

import com.fyber.fairbid.ads.ImpressionData;

public interface InterstitialListener
{
    void onRequestStart(String placementId, String requestInfo);

    void onShow(String placementId, ImpressionData impressionData);

    void onShowFailure(String placementId, ImpressionData impressionData);

    void onAvailable(String placementId);

    void onUnavailable(String placementId);

    void onHide(String placementId);

    void onClick(String placementId);
}
