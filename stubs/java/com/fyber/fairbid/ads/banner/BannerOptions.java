// Stand-in for the FairBid ad service (not rebuilt here): where a banner is shown
// (the stand-in's banner has one size, so adaptive changes nothing).
package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

public class BannerOptions
{
    public ViewGroup container;

    public BannerOptions placeInContainer(ViewGroup viewGroup)
    {
        container = viewGroup;
        return this;
    }

    public BannerOptions setAdaptive(boolean isAdaptive)
    {
        return this;
    }
}
