// Stand-in for the FairBid ad service (not rebuilt here): start callbacks of the ad networks.
package com.fyber.fairbid.ads.mediation;

public interface MediationStartedListener
{
    void onNetworkStarted(MediatedNetwork mediatedNetwork);

    void onNetworkFailedToStart(MediatedNetwork mediatedNetwork, String error);
}
