// Stand-in for AppLovin's targeting data: keeps the keywords.
package com.applovin.sdk;

import java.util.List;

public class AppLovinTargetingData {
    public List<String> keywords = null;

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }
}
