// Stand-in for the FairBid ad service (not rebuilt here): the SDK entry.
// Settings.setMuted(mute) mutes ads; configureForAppId(appId)...start(context) starts the SDK and
// reports one started network.
// Every callback runs on the main looper, as the service's own do. A test may set fill to false
// to have every request go unfilled.
package com.fyber;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;

public class FairBid
{
    public static boolean fill = true;
    public static boolean started = false;

    private MediationStartedListener listener;

    public static class Settings
    {
        public static boolean muted = false;

        public static void setMuted(boolean mute)
        {
            muted = mute;
        }
    }

    public static FairBid configureForAppId(String appId)
    {
        return new FairBid();
    }

    public FairBid enableLogs()
    {
        return this;
    }

    public FairBid disableAutoRequesting()
    {
        return this;
    }

    public FairBid withMediationStartedListener(MediationStartedListener mediationStartedListener)
    {
        listener = mediationStartedListener;
        return this;
    }

    public void start(Context context)
    {
        started = true;
        post(() -> listener.onNetworkStarted(new MediatedNetwork("stand-in", "1.0")));
    }

    public static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
