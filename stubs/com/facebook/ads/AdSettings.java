// Stand-in for the Facebook Audience Network settings: no network here, so the options go nowhere.
package com.facebook.ads;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options) {
    }
}
