// Stand-in for Amazon APS bid requests: there is no bidder here, so every request answers no bid
// (onFailure) on the main looper.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private DTBAdSize[] mSizes = new DTBAdSize[0];

    public void setSizes(DTBAdSize... sizes) {
        mSizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        String slots = mSizes.length == 0 ? "" : mSizes[0].slotUUID;
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError("no bid for " + slots)));
    }
}
