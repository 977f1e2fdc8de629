// Stand-in for the FairBid ad service (not rebuilt here): why a banner could not be shown.
package com.fyber.fairbid.ads.banner;

public class BannerError
{
    private final String errorMessage;

    public BannerError(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
