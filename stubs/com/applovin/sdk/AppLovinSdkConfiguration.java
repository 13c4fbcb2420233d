// Stand-in for AppLovin's SDK configuration: the device's country code.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    private final String mCountryCode;

    AppLovinSdkConfiguration(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }
}
