// Stand-in for MAX's banner/MREC view. Each load fills at once with a blank placeholder ad and pays
// its impression revenue, unless the SDK stand-in's fill is off (onAdLoadFailed).
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String mAdUnitId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener mListener = null;
    private MaxAdRevenueListener mRevenueListener = null;
    public boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    /**
     * The format is ignored; the placeholder fills whatever size the view is given.
     */
    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        mAdUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        mRevenueListener = listener;
    }

    /**
     * This is ignored here, unlike MAX, which applies extra parameters to its loads.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    /**
     * This only sets the flag; no timer reloads the ad, unlike MAX's auto refresh.
     */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        mHandler.post(() -> {
            AppLovinSdk sdk = AppLovinSdk.getInstance(getContext());
            if (!sdk.fill) {
                if (mListener != null) mListener.onAdLoadFailed(mAdUnitId, new MaxError());
                return;
            }
            if (getChildCount() == 0) {
                View placeholder = new View(getContext());
                placeholder.setBackgroundColor(Color.LTGRAY);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            MaxAd ad = new MaxAd(mAdUnitId, null, sdk.revenue);
            if (mListener != null) mListener.onAdLoaded(ad);
            if (mRevenueListener != null) mRevenueListener.onAdRevenuePaid(ad);
        });
    }
}
