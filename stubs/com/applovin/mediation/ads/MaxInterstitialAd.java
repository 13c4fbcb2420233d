// Stand-in for MAX's interstitial: a load fills at once (unless the SDK stand-in's fill is off) and
// makes it ready until shown; showing displays it, pays its revenue and closes it.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    final String mAdUnitId;
    final Context mContext;
    final Handler mHandler = new Handler(Looper.getMainLooper());
    MaxAdListener mListener = null;
    private MaxAdRevenueListener mRevenueListener = null;
    private boolean mReady = false;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAdUnitId = adUnitId;
        mContext = activity;
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void loadAd() {
        mHandler.post(() -> {
            if (AppLovinSdk.getInstance(mContext).fill) {
                mReady = true;
                mListener.onAdLoaded(new MaxAd(mAdUnitId, null, 0));
            } else {
                mListener.onAdLoadFailed(mAdUnitId, new MaxError());
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        show(null);
    }

    void show(String placement) {
        if (!mReady) return;
        mReady = false;
        MaxAd ad = new MaxAd(mAdUnitId, placement, AppLovinSdk.getInstance(mContext).revenue);
        mHandler.post(() -> {
            mListener.onAdDisplayed(ad);
            if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(ad);
            play(ad);
        });
    }

    /** An interstitial closes as soon as it has been displayed. */
    void play(MaxAd ad) {
        mListener.onAdHidden(ad);
    }
}
