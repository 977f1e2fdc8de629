// Stand-in for the billing service's connection listener (not rebuilt here).
package com.android.billingclient.api;

public interface BillingClientStateListener
{
    void onBillingSetupFinished();

    void onBillingServiceDisconnected();
}
