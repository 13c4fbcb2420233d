// Stand-in for MAX's rewarded ad: loads like the interstitial stand-in; a shown video plays for
// VIDEO_MILLIS, is completed, rewards the user and closes.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxInterstitialAd {
    public static final long VIDEO_MILLIS = 30000;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId, activity);
    }

    public void showAd(String placement) {
        show(placement);
    }

    @Override
    void play(MaxAd ad) {
        MaxRewardedAdListener listener = (MaxRewardedAdListener) mListener;
        listener.onRewardedVideoStarted(ad);
        mHandler.postDelayed(() -> {
            listener.onRewardedVideoCompleted(ad);
            listener.onUserRewarded(ad, new MaxReward());
            listener.onAdHidden(ad);
        }, VIDEO_MILLIS);
    }
}
