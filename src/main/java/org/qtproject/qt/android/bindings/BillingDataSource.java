package org.qtproject.qt.android.bindings;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;

/**
 * The connection to the billing service. It connects when made, connects again on resume when the
 * connection is down, and ends it on destroy.
 */
public class BillingDataSource implements BillingClientStateListener
{
    final BillingClient billingClient;
    boolean destroyed = false;

    public BillingDataSource(Context context)
    {
        billingClient = new BillingClient(context);
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished()
    {
        Log.d("Golf Solitaire: Android", "BillingDataSource connected, owned: " + billingClient.queryPurchases());
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        Log.d("Golf Solitaire: Android", "BillingDataSource disconnected");
    }

    public void resume()
    {
        if (!billingClient.isReady())
            billingClient.startConnection(this);
    }

    public void destroy()
    {
        destroyed = true;
        billingClient.endConnection();
    }
}
