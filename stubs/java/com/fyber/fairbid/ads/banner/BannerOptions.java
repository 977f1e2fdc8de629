// Stand-in for the FairBid ad service (not rebuilt here): where and how a banner is shown.
package com.fyber.fairbid.ads.banner;

import android.view.ViewGroup;

public class BannerOptions
{
    public ViewGroup container;
    public boolean adaptive;

    public BannerOptions placeInContainer(ViewGroup viewGroup)
    {
        container = viewGroup;
        return this;
    }

    public BannerOptions setAdaptive(boolean isAdaptive)
    {
        adaptive = isAdaptive;
        return this;
    }
}
