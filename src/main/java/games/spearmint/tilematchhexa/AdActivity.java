/*
 * Wires the game activity to ad mediation: banner, MREC, interstitial and rewarded units, each
 * optionally preceded by an APS bid request whose response or error is attached before the
 * mediation load. onCreate reads the stored ad setting, registers APS, starts the AppLovin SDK and
 * builds one revenue listener shared by every unit. The SDK init callback creates the rewarded
 * unit, and the interstitial and MREC units only when ads are enabled; the banner is built lazily
 * on the first showBannerAd after init. Revenue is forwarded to Adjust and Firebase per impression
 * and summed until a full-screen ad reports the running total. Load failures on full-screen units
 * retry with capped exponential backoff.
 */
package games.spearmint.tilematchhexa;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

public abstract class AdActivity extends GameActivity {

    static final String APS_APP_ID = "YOUR_APS_APP_ID";
    static final String APS_BANNER = "YOUR_APS_BANNER_SLOT_ID";
    static final String APS_MREC = "YOUR_APS_MREC_SLOT_ID";
    static final String APS_INTR_VIDEO = "YOUR_APS_INTERSTITIAL_VIDEO_SLOT_ID";
    static final String APS_RV_VIDEO = "YOUR_APS_REWARDED_VIDEO_SLOT_ID";

    static final String MAX_BANNER = "YOUR_MAX_BANNER_AD_UNIT_ID";
    static final String MAX_INTERSTITIAL = "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID";
    static final String MAX_REWARDED = "YOUR_MAX_REWARDED_AD_UNIT_ID";
    static final String MAX_MREC = "YOUR_MAX_MREC_AD_UNIT_ID";

    /**
     * Assigned in onCreate and attached to every ad unit, so every unit feeds the same revenue
     * bookkeeping.
     */
    MaxAdRevenueListener mMaxAdRevenueListener;

    /**
     * When false, each unit skips the APS bid request and calls loadAd directly.
     */
    boolean mApsEnabled = true;

    /**
     * Starts false and is overwritten in onCreate from preferences; if mPreferences is null it
     * stays false, so only the rewarded unit gets created.
     */
    private boolean mAdEnabled = false;

    /**
     * Set in the SDK init callback; showBannerAd does nothing until this is true.
     */
    private boolean mMAXInitilized = false;

    private MaxAdView mMaxBanner;

    private MaxAdView mMaxMREC = null;
    /**
     * mMRECLoaded means an ad is loaded and waiting hidden; mMRECShowing means it is on screen.
     * showMREC moves loaded to showing, and hideMREC clears showing and starts the next load.
     */
    boolean mMRECLoaded = false;
    boolean mMRECShowing = false;

    private MaxInterstitialAd mMaxInterstitial = null;
    /**
     * Counts consecutive interstitial load failures to size the backoff delay; reset to 0 on any
     * successful load.
     */
    int mInterstitialRetryAttempt = 0;

    private MaxRewardedAd mMaxRewarded = null;
    int mRewardedRetryAttempt = 0;
    /**
     * elapsedRealtime stamp taken when a rewarded ad is shown; onAdHidden compares against it to
     * decide whether to grant the reward anyway.
     */
    long mRewardedStartTime = 0;
    /**
     * Guards against granting the reward twice for one show, since both onUserRewarded and the
     * onAdHidden time check call handleRewardedAdCompleted; reset on each showRewardVideo.
     */
    boolean mRewardConsumed = false;

    /**
     * Pending MREC revenue from the latest MREC load, held until showMREC logs it; a newer MREC
     * load overwrites any unlogged value.
     */
    AdjustAdRevenue mAdjustMRECRevenue = null;
    Bundle mFirebaseMRECRevenue = null;

    /**
     * Running revenue from banner, shown MREC and full-screen impressions, reported and reset to 0
     * when an interstitial or rewarded impression arrives.
     */
    double mAggregateAdRevenue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPreferences != null) {
            // Missing key defaults to true, so ads are on until removeAds stores false.
            mAdEnabled = mPreferences.getBoolean("ad_enabled", true);
        }
        AdRegistration.getInstance(APS_APP_ID, this);
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

        AdSettings.setDataProcessingOptions(new String[]{});

        try {
            AppLovinSdk.getInstance(this).setMediationProvider("max");
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLovinSdk.initializeSdk(this, configuration -> {
            mMAXInitilized = true;
            // Adds a country keyword for targeting only when the SDK reports the US country code,
            // compared case-insensitively.
            if (AppLovinSdk.getInstance(this).getConfiguration().getCountryCode().equalsIgnoreCase("US")) {
                AppLovinSdk.getInstance(this).getTargetingData().setKeywords(Collections.singletonList("country:us"));
            }
            // The rewarded unit is created even when ads are disabled, so rewarded videos stay
            // available after removeAds.
            run(this::createRewardedAd);
            if (mAdEnabled) {
                run(this::createInterstitialAd);
                run(this::createMRECAd);
            }
        });
        mMaxAdRevenueListener = ad -> {
            double revenue = ad.getRevenue();
            // Negative revenue values are ignored entirely: nothing is sent to Adjust or Firebase
            // and the aggregate is untouched.
            if (revenue < 0) {
                return;
            }
            AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
            adRevenue.setRevenue(revenue, "USD");
            adRevenue.setAdRevenueNetwork(ad.getNetworkName());
            adRevenue.setAdRevenueUnit(ad.getAdUnitId());
            adRevenue.setAdRevenuePlacement(ad.getPlacement());
            Bundle firebaseRevenue = new Bundle();
            firebaseRevenue.putString(FirebaseAnalytics.Param.AD_PLATFORM, "Max");
            firebaseRevenue.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
            firebaseRevenue.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            firebaseRevenue.putString("precision", ad.getRevenuePrecision());
            firebaseRevenue.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
            firebaseRevenue.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());

            // MREC revenue is held back until the MREC is actually shown
            if (ad.getAdUnitId().equalsIgnoreCase(MAX_MREC)) {
                mAdjustMRECRevenue = adRevenue;
                mFirebaseMRECRevenue = firebaseRevenue;
            } else {
                // Non-MREC revenue is sent immediately and added to the aggregate before the
                // full-screen check below, so an interstitial or rewarded ad's own revenue is part
                // of the total it reports.
                Adjust.trackAdRevenue(adRevenue);
                FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, firebaseRevenue);
                mAggregateAdRevenue += revenue;
            }

            // Example: banner impressions of 0.001 and 0.002 followed by an interstitial worth
            // 0.05 log fullscreen_ad_view and the Facebook event with 0.053, then the aggregate is
            // reset to 0.
            if (ad.getAdUnitId().equalsIgnoreCase(MAX_INTERSTITIAL) || ad.getAdUnitId().equalsIgnoreCase(MAX_REWARDED)) {
                Bundle revenueParams = new Bundle();
                revenueParams.putDouble(FirebaseAnalytics.Param.VALUE, mAggregateAdRevenue);
                revenueParams.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                FirebaseAnalytics.getInstance(this).logEvent("fullscreen_ad_view", revenueParams);
                Bundle fbParams = new Bundle();
                fbParams.putString("fb_currency", "USD");
                // 廣告收益
                AppEventsLogger logger = AppEventsLogger.newLogger(this);
                logger.logEvent("fb_mobile_add_to_cart", mAggregateAdRevenue, fbParams);
                mAggregateAdRevenue = 0.0;
            }
        };

    }

    @Override
    public void showBannerAd() {
        // All banner work is posted through run; returning when MAX is not yet initialized means
        // the call is dropped rather than queued, so the caller must call again later.
        run(() -> {
            if (!mMAXInitilized) {
                return;
            }
            // The banner is built once; later calls only make it visible again and resume auto
            // refresh, undoing hideBannerAd.
            if (mMaxBanner != null) {
                mMaxBanner.setVisibility(View.VISIBLE);
                mMaxBanner.startAutoRefresh();
            } else {
                mMaxBanner = new MaxAdView(MAX_BANNER, this);
                // Height comes from the adaptive banner size in dp converted to pixels, the same
                // value getBannerAdHeight returns, so the game can reserve matching space.
                int height = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                mMaxBanner.setLayoutParams(layoutParams);
                mMaxBanner.setExtraParameter("adaptive_banner", "true");
                mMaxBanner.setBackgroundColor(Color.BLACK);
                // Added to the shared frame layout and pinned bottom-centre by the layout gravity
                // above.
                mFrameLayout.addView(mMaxBanner);
                mMaxBanner.setRevenueListener(mMaxAdRevenueListener);
                if (!mApsEnabled) {
                    mMaxBanner.loadAd();
                    return;
                }

                trackEvent("aps_ad_request", "{\"format\":\"banner\"}");
                AppLovinSdkUtils.Size bannerSize = MaxAdFormat.BANNER.getSize();
                DTBAdSize size = new DTBAdSize(bannerSize.getWidth(), bannerSize.getHeight(), APS_BANNER);
                DTBAdRequest adLoader = new DTBAdRequest();
                adLoader.setSizes(size);
                // Both APS outcomes end in a MAX load: a fill is attached as the bid response and
                // a miss as the error, so the banner loads whether or not APS fills.
                adLoader.loadAd(new DTBAdCallback() {
                    @Override
                    public void onSuccess(DTBAdResponse dtbAdResponse) {
                        mMaxBanner.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                        mMaxBanner.loadAd();
                        trackEvent("aps_ad_response", "{\"format\":\"banner\", \"fill\":\"yes\"}");
                    }

                    @Override
                    public void onFailure(AdError adError) {
                        mMaxBanner.setLocalExtraParameter("amazon_ad_error", adError);
                        mMaxBanner.loadAd();
                        trackEvent("aps_ad_response", "{\"format\":\"banner\", \"fill\":\"no\"}");
                    }
                });
            }
        });
    }
    @Override
    public void hideBannerAd() {
        // Checked outside run, so a hide that arrives before the banner is ever created is a
        // no-op.
        if (mMaxBanner == null) return;
        run(() -> {
            mMaxBanner.setVisibility(View.GONE);
            mMaxBanner.stopAutoRefresh();
        });
    }

    @Override
    public int getBannerAdHeight() {
        return AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());
    }

    /**
     * Builds the MREC view once, hidden, and starts its first load; called from the SDK init
     * callback only when ads are enabled.
     */
    private void createMRECAd() {
        try {
            mMaxMREC = new MaxAdView(MAX_MREC, MaxAdFormat.MREC, this);
            // Fixed 300x250 dp size converted to pixels for the layout; the APS request below uses
            // the MREC format size instead.
            int width = AppLovinSdkUtils.dpToPx( this, 300);
            int height = AppLovinSdkUtils.dpToPx( this, 250);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            mMaxMREC.setLayoutParams(layoutParams);
            mFrameLayout.addView(mMaxMREC);
            mMaxMREC.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd maxAd) {
                    // A freshly loaded MREC stays hidden with auto refresh stopped, so the same ad
                    // waits until showMREC displays it.
                    mMaxMREC.setVisibility(View.GONE);
                    mMRECLoaded = true;
                    mMaxMREC.stopAutoRefresh();
                }

                @Override
                public void onAdDisplayed(MaxAd maxAd) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                }

                @Override
                public void onAdExpanded(MaxAd maxAd) {
                }

                @Override
                public void onAdCollapsed(MaxAd maxAd) {
                }

                @Override
                public void onAdHidden(MaxAd maxAd) {
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                }

                @Override
                public void onAdClicked(MaxAd maxAd) {
                }
            });
            mMaxMREC.setRevenueListener(mMaxAdRevenueListener);

            // Hidden before loading so nothing appears until showMREC.
            mMaxMREC.setVisibility(View.GONE);
            if (!mApsEnabled) {
                mMaxMREC.loadAd();
                return;
            }

            trackEvent("aps_ad_request", "{\"format\":\"mrec\"}");
            AppLovinSdkUtils.Size adFormatSize = MaxAdFormat.MREC.getSize();

            DTBAdSize size = new DTBAdSize(adFormatSize.getWidth(), adFormatSize.getHeight(), APS_MREC);
            DTBAdRequest adLoader = new DTBAdRequest();
            adLoader.setSizes(size);
            adLoader.loadAd(new DTBAdCallback() {
                @Override
                public void onSuccess(DTBAdResponse dtbAdResponse) {
                    mMaxMREC.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    mMaxMREC.loadAd();
                    trackEvent("aps_ad_response", "{\"format\":\"mrec\", \"fill\":\"yes\"}");
                }

                @Override
                public void onFailure(AdError adError) {
                    mMaxMREC.setLocalExtraParameter("amazon_ad_error", adError);
                    mMaxMREC.loadAd();
                    trackEvent("aps_ad_response", "{\"format\":\"mrec\", \"fill\":\"no\"}");
                }
            });
        } catch (Exception exception) {
            exception.printStackTrace();
            mMaxMREC = null;
            mMRECLoaded = false;
        }
    }

    @Override
    public void showMREC() {
        run(() -> {
            // Showing requires a loaded ad; the loaded flag is cleared immediately so a second
            // showMREC cannot count the same impression twice.
            if (mMaxMREC != null && mMRECLoaded) {
                mMaxMREC.setVisibility(View.VISIBLE);
                mMRECShowing = true;
                mMRECLoaded = false;

                // Logs the held MREC revenue only now, when it is actually visible, and adds it to
                // the aggregate so the next full-screen event includes it.
                if (mFirebaseMRECRevenue != null) {
                    mAggregateAdRevenue += mFirebaseMRECRevenue.getDouble(FirebaseAnalytics.Param.VALUE, 0);
                    FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, mFirebaseMRECRevenue);
                    mFirebaseMRECRevenue = null;

                    Adjust.trackAdRevenue(mAdjustMRECRevenue);
                    mAdjustMRECRevenue = null;
                }
            }
        });
    }

    @Override
    public void hideMREC() {
        run(() -> {
            // Only acts if the MREC is on screen; hiding then starts a fresh load, whose
            // onAdLoaded leaves it hidden and marks it loaded for the next showMREC.
            if (mMaxMREC != null && mMRECShowing) {
                mMaxMREC.setVisibility(View.GONE);
                mMRECShowing = false;
                mMaxMREC.loadAd();
            }
        });
    }

    /**
     * Creates the interstitial unit with a listener that reloads after each hide or display
     * failure and backs off on load failures, then starts the first load.
     */
    private void createInterstitialAd() {
        mMaxInterstitial = new MaxInterstitialAd(MAX_INTERSTITIAL, this);
        mMaxInterstitial.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                mInterstitialRetryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Loading again right after a hide keeps an ad ready for the next
                // showInterstitialAd.
                mMaxInterstitial.loadAd();
            }


            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                mMaxInterstitial.loadAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                mInterstitialRetryAttempt++;
                // Delay is 2^min(6, attempt) seconds: attempt 1 waits 2 s, attempt 3 waits 8 s,
                // and attempt 6 onward is capped at 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mInterstitialRetryAttempt)));

                run(() -> mMaxInterstitial.loadAd(), delayMillis);
            }
        });
        mMaxInterstitial.setRevenueListener(mMaxAdRevenueListener);
        if (!mApsEnabled) {
            mMaxInterstitial.loadAd();
            return;
        }

        trackEvent("aps_ad_request", "{\"format\":\"interstitial\"}");
        DTBAdRequest adLoader = new DTBAdRequest();
        // APS video bid requested at a fixed 320x480 slot size.
        adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, APS_INTR_VIDEO));
        // 发送广告请求
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse adResponse) {
                mMaxInterstitial.setLocalExtraParameter("amazon_ad_response", adResponse);
                mMaxInterstitial.loadAd();
                trackEvent("aps_ad_response", "{\"format\":\"interstitial\", \"fill\":\"yes\"}");
            }

            @Override
            public void onFailure(AdError adError) {
                mMaxInterstitial.setLocalExtraParameter("amazon_ad_error", adError);
                mMaxInterstitial.loadAd();
                trackEvent("aps_ad_response", "{\"format\":\"interstitial\", \"fill\":\"no\"}");
            }
        });
    }

    @Override
    public void showInterstitialAd() {
        run(() -> {
            // Does nothing if the unit was never created (ads disabled) or no ad is ready; the
            // game should check isAdAvailable(1) first.
            if (mMaxInterstitial != null && mMaxInterstitial.isReady()) {
                // The game thread is told an ad is showing, and the view is tracked, before showAd
                // is called.
                runOnGLThread(JNIHelper::handleAdShowing);
                handleInterstitialOpened();
                mMaxInterstitial.showAd();
            }
        });
    }

    @Override
    public void handleInterstitialOpened() {
        run(() -> {
            // Skips tracking when getActivity returns null.
            if (getActivity() == null) return;
            trackEvent("interstitial_ad_view", "{\"country\":\"" + getCountry() + "\"}");
            trackContentViewOnFB();
        });
    }

    /**
     * Creates the rewarded unit and its listener, which tracks availability and completion,
     * reloads after hide or display failure, and backs off on load failures.
     */
    void createRewardedAd() {
        mMaxRewarded = MaxRewardedAd.getInstance(MAX_REWARDED, this);
        mMaxRewarded.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                trackEvent("rewarded_ad_completed", null);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                // The normal reward path; handleRewardedAdCompleted ignores it if the reward was
                // already granted for this show.
                handleRewardedAdCompleted();
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                mRewardedRetryAttempt = 0;
                trackEvent("rewarded_available", null);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // A new load starts on every close so another rewarded ad is ready.
                mMaxRewarded.loadAd();
                long stopTime = SystemClock.elapsedRealtime();
                // Fallback grant: if more than 25,000 ms passed since showRewardVideo, the reward
                // is given even without onUserRewarded. Example: closing at 30 s grants it,
                // closing at 10 s does not.
                if (stopTime - mRewardedStartTime > 25000) {
                    handleRewardedAdCompleted();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // rewarded_failed is tracked only on the first failure of a streak, not on every
                // retry.
                if (mRewardedRetryAttempt == 0) {
                    trackEvent("rewarded_failed", null);
                }
                mRewardedRetryAttempt++;
                // Same capped backoff as the interstitial: 2, 4, 8 … up to 64 seconds.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRewardedRetryAttempt)));

                run(() -> mMaxRewarded.loadAd(), delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                mMaxRewarded.loadAd();
            }
        });
        mMaxRewarded.setRevenueListener(mMaxAdRevenueListener);

        if (!mApsEnabled) {
            mMaxRewarded.loadAd();
            return;
        }

        trackEvent("aps_ad_request", "{\"format\":\"rv\"}");
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(new DTBAdSize.DTBVideo(320, 480, APS_RV_VIDEO));
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse adResponse) {
                mMaxRewarded.setLocalExtraParameter("amazon_ad_response", adResponse);
                mMaxRewarded.loadAd();
                trackEvent("aps_ad_response", "{\"format\":\"rv\", \"fill\":\"yes\"}");
            }

            @Override
            public void onFailure(AdError adError) {
                mMaxRewarded.setLocalExtraParameter("amazon_ad_error", adError);
                mMaxRewarded.loadAd();
                trackEvent("aps_ad_response", "{\"format\":\"rv\", \"fill\":\"no\"}");
            }
        });
    }

    @Override
    public void showRewardVideo(final String placement) {
        run(() -> {
            // A show clears the consumed flag and stamps the start time before showAd, so the
            // reward guard and the 25 s check apply to this show.
            if (mMaxRewarded != null && mMaxRewarded.isReady()) {
                runOnGLThread(JNIHelper::handleAdShowing);
                mRewardConsumed = false;
                mRewardedStartTime = SystemClock.elapsedRealtime();
                handleRewardedAdStarted(placement);
                mMaxRewarded.showAd(placement);
            }
        });
    }

    public void handleRewardedAdStarted(final String placement) {
        // Placement and country are spliced into the JSON text as-is, with no escaping.
        run(() -> trackEvent("rewarded_ad_view", "{\"country\":\"" + getCountry() + "\",\"placement\":\"" + placement + "\"}"));
    }

    /**
     * Grants at most one reward per show: the first call sets mRewardConsumed, and the
     * notification to the game thread is passed to run with a 300 ms delay.
     */
    public void handleRewardedAdCompleted() {
        run(() -> {
            if (!mRewardConsumed) {
                mRewardConsumed = true;
                run(() -> runOnGLThread(JNIHelper::handleWatchVideoCompleted), 300);
            }
        });
    }

    /**
     * Stores ad_enabled=false so later launches skip creating the interstitial and MREC units, and
     * hides the banner and MREC now; the rewarded unit is left running.
     */
    public void removeAds() {
        run(() -> {
            mAdEnabled = false;
            // mPreferences is used without a null check here, unlike in onCreate.
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean("ad_enabled", mAdEnabled);
            editor.apply();
            hideBannerAd();
            hideMREC();
        });
    }

    @Override
    public boolean isAdAvailable(int type) {
        if (type == 1) {
            return mMaxInterstitial != null && mMaxInterstitial.isReady();
        } else if (type == 2) {
            return mMaxRewarded != null && mMaxRewarded.isReady();
        }
        return true;
    }

    @Override
    public void setConsentGranted(boolean consentGranted) {
        // Forwards the consent choice to AppLovin's privacy settings; nothing is stored locally.
        AppLovinPrivacySettings.setHasUserConsent(consentGranted, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is handed to DetectTouchUtils before normal dispatch, and the result of
        // normal dispatch is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }
}
