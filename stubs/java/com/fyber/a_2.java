// Stand-in for the FairBid ad service (not rebuilt here): the SDK entry under the names the code calls.
// a_3.a(mute) mutes ads; b(appId)...k(activity) starts the SDK and reports one started network.
// Every callback runs on the main looper, as the service's own do. A test may set fill to false
// to have every request go unfilled.
package com.fyber;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fyber.fairbid.ads.mediation.MediatedNetwork;
import com.fyber.fairbid.ads.mediation.MediationStartedListener;

public class a_2
{
    public static boolean fill = true;
    public static boolean started = false;

    private MediationStartedListener listener;

    public static class a_3
    {
        public static boolean muted = false;

        public static void a(boolean mute)
        {
            muted = mute;
        }
    }

    public static a_2 b(String appId)
    {
        return new a_2();
    }

    public a_2 e()
    {
        return this;
    }

    public a_2 d()
    {
        return this;
    }

    public a_2 m(MediationStartedListener mediationStartedListener)
    {
        listener = mediationStartedListener;
        return this;
    }

    public void k(Activity activity)
    {
        started = true;
        post(() -> listener.onNetworkStarted(new MediatedNetwork("stand-in", "1.0")));
    }

    public static void post(Runnable callback)
    {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
