// Stand-in for the FairBid ad service (not rebuilt here): banner callbacks.
package com.fyber.fairbid.ads.banner;

import com.fyber.fairbid.ads.ImpressionData;

public interface BannerListener
{
    void onLoad(String placementId);

    void onShow(String placementId, ImpressionData impressionData);

    void onError(String placementId, BannerError error);

    void onClick(String placementId);

    void onRequestStart(String placementId, String requestInfo);
}
