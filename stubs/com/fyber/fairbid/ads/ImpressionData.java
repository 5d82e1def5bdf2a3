// Stand-in for FairBid's impression data: the values of one show. A test's own call may set the
// rendering SDK name and net payout of the next show.
package com.fyber.fairbid.ads;

import java.util.Locale;
import java.util.UUID;

public class ImpressionData {
    private static int impressions = 0;
    private static String nextRenderingSdk = "FairBid";
    private static double nextNetPayout = 0;

    private final String placementType;
    private final int impressionDepth = ++impressions;
    private final String impressionId = UUID.randomUUID().toString();
    private final String renderingSdk = nextRenderingSdk;
    private final double netPayout = nextNetPayout;

    public static void setNextShow(String renderingSdk, double netPayout) {
        nextRenderingSdk = renderingSdk;
        nextNetPayout = netPayout;
    }

    ImpressionData(String placementType) {
        this.placementType = placementType;
        setNextShow("FairBid", 0);
    }

    public String getAdvertiserDomain() {
        return null;
    }

    public String getCampaignId() {
        return null;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getCreativeId() {
        return null;
    }

    public String getCurrency() {
        return "USD";
    }

    public String getDemandSource() {
        return renderingSdk;
    }

    public int getImpressionDepth() {
        return impressionDepth;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public double getNetPayout() {
        return netPayout;
    }

    public String getNetworkInstanceId() {
        return null;
    }

    public String getPlacementType() {
        return placementType;
    }

    public String getPriceAccuracy() {
        return "predicted";
    }

    public String getRenderingSdk() {
        return renderingSdk;
    }

    public String getRenderingSdkVersion() {
        return null;
    }

    public String getVariantId() {
        return null;
    }
}
