// Stand-in for Adjust's ad revenue record: keeps the ad unit; the other values are not sent anywhere.
package com.adjust.sdk;

public class AdjustAdRevenue {
    public String adRevenueUnit;

    public AdjustAdRevenue(String source) {
    }

    public void setRevenue(Double revenue, String currency) {
    }

    public void setAdRevenueNetwork(String adRevenueNetwork) {
    }

    public void setAdRevenueUnit(String adRevenueUnit) {
        this.adRevenueUnit = adRevenueUnit;
    }

    public void setAdRevenuePlacement(String adRevenuePlacement) {
    }
}
