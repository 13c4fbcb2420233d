// Stand-in for Amazon APS registration: there is no bidder here, so the values it is given go nowhere.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static final AdRegistration sInstance = new AdRegistration();

    public static AdRegistration getInstance(String appKey, Context context) {
        return sInstance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
