// Stand-in for the FairBid ad service (not rebuilt here): an ad network that the SDK started.
package com.fyber.fairbid.ads.mediation;

public class MediatedNetwork
{
    private final String name;
    private final String version;

    public MediatedNetwork(String name, String version)
    {
        this.name = name;
        this.version = version;
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }
}
