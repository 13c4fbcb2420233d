// Stand-in for the Facebook Audience Network settings: keeps the options it is given.
package com.facebook.ads;

public class AdSettings {
    public static String[] dataProcessingOptions = null;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }
}
