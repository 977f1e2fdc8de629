// Stand-in for the FairBid ad service (not rebuilt here): the kind of ad an impression came from; its
// internal code is 0 for a banner, 1 for an interstitial and 2 for a rewarded ad.
package com.fyber.fairbid.ads;

public enum PlacementType
{
    BANNER, INTERSTITIAL, REWARDED;

    public int getInternalCode()
    {
        return ordinal();
    }
}
