// Stand-in for AppLovin's targeting data: with no ad server here the keywords go nowhere.
package com.applovin.sdk;

import java.util.List;

public class AppLovinTargetingData {
    public void setKeywords(List<String> keywords) {
    }
}
