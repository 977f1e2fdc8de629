// Stand-in for the FairBid ad service (not rebuilt here): what one shown ad reports.
package com.fyber.fairbid.ads;

/**
 * Returns fixed values for the rendering SDK, demand source, payout and currency; only the
 * placement type and id come from the caller.
 */
public class ImpressionData
{
    private final PlacementType placementType;
    private final String placementId;

    public ImpressionData(PlacementType placementType, String placementId)
    {
        this.placementType = placementType;
        this.placementId = placementId;
    }

    public PlacementType getPlacementType()
    {
        return placementType;
    }

    public String getRenderingSdk()
    {
        return "stand-in";
    }

    public String getDemandSource()
    {
        return "stand-in";
    }

    public String getNetworkInstanceId()
    {
        return placementId;
    }

    public double getNetPayout()
    {
        return 0.0;
    }

    public String getCurrency()
    {
        return "USD";
    }

    public String getJsonString()
    {
        return "{\"placement_type\":\"" + placementType + "\",\"network_instance_id\":\"" + placementId + "\"}";
    }

    @Override
    public String toString()
    {
        return getJsonString();
    }
}
