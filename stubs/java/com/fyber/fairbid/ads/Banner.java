// Stand-in for the FairBid ad service (not rebuilt here): banners. show puts one plain banner view
// into the container and reports onLoad, then onShow; showing it again only makes it visible.
// A click on the banner view is reported through onClick.
package com.fyber.fairbid.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fyber.FairBid;
import com.fyber.fairbid.ads.banner.BannerError;
import com.fyber.fairbid.ads.banner.BannerListener;
import com.fyber.fairbid.ads.banner.BannerOptions;

import java.util.HashMap;
import java.util.Map;

public class Banner
{
    private static BannerListener listener;
    private static final Map<String, View> banners = new HashMap<>();

    public static void setBannerListener(BannerListener bannerListener)
    {
        listener = bannerListener;
    }

    public static void show(String placementId, BannerOptions options, Activity activity)
    {
        View banner = banners.get(placementId);
        if (banner != null)
        {
            banner.setVisibility(View.VISIBLE);
            return;
        }
        if (!FairBid.fill)
        {
            FairBid.post(() -> listener.onError(placementId, new BannerError("No fill")));
            return;
        }
        banner = new View(activity);
        banner.setBackgroundColor(Color.rgb(255, 193, 7));
        banner.setLayoutParams(new FrameLayout.LayoutParams(320, 50));
        banner.setOnClickListener(view -> listener.onClick(placementId));
        options.container.addView(banner);
        banners.put(placementId, banner);
        FairBid.post(() -> {
            listener.onLoad(placementId);
            listener.onShow(placementId, new ImpressionData(PlacementType.BANNER, placementId));
        });
    }

    public static void hide(String placementId)
    {
        View banner = banners.get(placementId);
        if (banner != null) banner.setVisibility(View.GONE);
    }

    public static void destroy(String placementId)
    {
        View banner = banners.remove(placementId);
        if (banner != null && banner.getParent() != null) ((ViewGroup) banner.getParent()).removeView(banner);
    }
}
