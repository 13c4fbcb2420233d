// Stand-in for Amazon APS registration: keeps the values it is given.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    public static String appId = null;
    public static DTBAdNetworkInfo adNetworkInfo = null;
    public static String[] mraidSupportedVersions = null;
    public static MRAIDPolicy mraidPolicy = null;
    private static final AdRegistration sInstance = new AdRegistration();

    public static AdRegistration getInstance(String appKey, Context context) {
        appId = appKey;
        return sInstance;
    }

    public static void setAdNetworkInfo(DTBAdNetworkInfo info) {
        adNetworkInfo = info;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions;
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
