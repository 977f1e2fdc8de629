// Stand-in for the billing service's client (not rebuilt here): it connects at once on the main
// looper and answers unpaid. No purchase is owned unless a test adds one to ownedProducts.
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient
{
    public static final List<String> ownedProducts = new ArrayList<>();

    private boolean ready = false;
    private BillingClientStateListener listener;

    public BillingClient(Context context)
    {
    }

    public void startConnection(BillingClientStateListener stateListener)
    {
        listener = stateListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != stateListener) return;
            ready = true;
            listener.onBillingSetupFinished();
        });
    }

    public boolean isReady()
    {
        return ready;
    }

    public void endConnection()
    {
        ready = false;
        listener = null;
    }

    public List<String> queryPurchases()
    {
        return new ArrayList<>(ownedProducts);
    }

    /** The service drops the connection, as it may at any time. */
    public void dropConnection()
    {
        ready = false;
        listener.onBillingServiceDisconnected();
    }
}
