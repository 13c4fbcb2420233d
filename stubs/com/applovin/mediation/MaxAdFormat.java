// Stand-in for MAX ad formats: banner 320x50 and MREC 300x250 dp.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(320, 50);
    public static final MaxAdFormat MREC = new MaxAdFormat(300, 250);

    private final AppLovinSdkUtils.Size mSize;

    private MaxAdFormat(int width, int height) {
        mSize = new AppLovinSdkUtils.Size(width, height);
    }

    public AppLovinSdkUtils.Size getSize() {
        return mSize;
    }

    /**
     * This returns the fixed size; MAX sizes adaptive banners to the screen.
     */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        return mSize;
    }
}
