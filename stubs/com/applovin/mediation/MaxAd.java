// Stand-in for a MAX ad: its unit id, placement, network and revenue.
package com.applovin.mediation;

public class MaxAd {
    private final String mAdUnitId;
    private final String mPlacement;
    private final double mRevenue;

    public MaxAd(String adUnitId, String placement, double revenue) {
        mAdUnitId = adUnitId;
        mPlacement = placement;
        mRevenue = revenue;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public String getPlacement() {
        return mPlacement;
    }

    /**
     * This is fixed here, as is the "exact" precision; MAX reports the serving network's.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public double getRevenue() {
        return mRevenue;
    }

    public String getRevenuePrecision() {
        return "exact";
    }
}
