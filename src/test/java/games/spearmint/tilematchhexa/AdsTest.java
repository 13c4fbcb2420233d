/*
 * Checks the started game's ad flow through the JNIHelper calls the engine makes. It covers where
 * the banner sits and how it hides, the MREC shown by showNativeAd, interstitial and rewarded
 * display with their tracking, retry timing after failed loads, and how ad revenue is reported.
 * Each test sets fill or revenue on the SDK instance returned by max() before start(). It then
 * moves the main looper forward with idle so posted callbacks run. Finally it reads the Adjust,
 * Firebase, Facebook and native-call records that RunningGame empties before each test. Ad number
 * 1 is the interstitial and number 2 the rewarded video.
 */
package games.spearmint.tilematchhexa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;

public class AdsTest extends RunningGame {

    /**
     * Reads an ad view from the game frame by child position: index 1 holds the MREC and index 2
     * the banner, while index 0 is the engine's GL view.
     */
    private static MaxAdView adView(PlatformActivity activity, int index) {
        return (MaxAdView) frame(activity).getChildAt(index);
    }

    @Test
    public void bannerShowsAtTheBottomAfterTheApsAnswerAndHides() {
        PlatformActivity activity = start();

        JNIHelper.showBannerAd();
        // The bid request answers on the main looper, so the looper has to run before the banner
        // is placed and aps_ad_response is logged.
        idle(1000);
        MaxAdView banner = adView(activity, 2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Both checks pin the same height: 50 dp in pixels, which is also what the engine gets as
        // the bottom non-safe area. For example, at density 2.0 this is 100 px.
        assertEquals(JNIHelper.getBottomNonSafeArea(), params.height);
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), params.height);
        assertEquals(1, banner.getChildCount());
        assertEquals("no", logged("aps_ad_response").get(0).params.getString("fill"));

        // Hiding both hides the view and turns auto refresh off, and showing again turns both back
        // on, so the two always change together.
        JNIHelper.hideBannerAd();
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(banner.autoRefresh);
        JNIHelper.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.autoRefresh);
    }

    @Test
    public void mrecShowsOnceWithItsHeldRevenueAndHidingLoadsTheNext() {
        // Revenue is set before start so the MREC loaded during start holds it; nothing is
        // reported until the MREC is actually shown.
        max().revenue = 0.02;
        PlatformActivity activity = start();
        MaxAdView mrec = adView(activity, 1);
        assertEquals(View.GONE, mrec.getVisibility());
        assertTrue(logged(FirebaseAnalytics.Event.AD_IMPRESSION).isEmpty());
        assertTrue(Adjust.adRevenues.isEmpty());

        JNIHelper.showNativeAd();
        assertEquals(View.VISIBLE, mrec.getVisibility());
        assertEquals(1, logged(FirebaseAnalytics.Event.AD_IMPRESSION).size());
        assertEquals(AdActivity.MAX_MREC, Adjust.adRevenues.get(0).adRevenueUnit);
        // A second show while the MREC is already visible does not report its held revenue again.
        JNIHelper.showNativeAd();
        assertEquals("shown once", 1, Adjust.adRevenues.size());

        JNIHelper.hideNativeAd();
        assertEquals(View.GONE, mrec.getVisibility());
        // Hiding clears mMRECLoaded and posts the next load, so the flag comes back only after the
        // looper runs.
        assertFalse(activity.mMRECLoaded);
        idle(0);
        assertTrue(activity.mMRECLoaded);
    }

    @Test
    public void interstitialTellsNativeShowsAndIsTracked() {
        start();

        assertTrue(JNIHelper.isAdAvailable(1));
        JNIHelper.showInterstitialAd();
        // Showing uses up the ready interstitial, so it stops being available at once, before any
        // callback has run.
        assertFalse(JNIHelper.isAdAvailable(1));
        // Running the looper lets the display and close callbacks fire: native is told once, the
        // Adjust token and Firebase event are recorded, and the next load starts.
        idle(1000);
        assertEquals(1, count("handleAdShowing"));
        assertEquals("ADJUST_EVENT_TOKEN_INTERSTITIAL_AD_VIEW", Adjust.events.get(Adjust.events.size() - 1).eventToken);
        assertEquals(1, logged("interstitial_ad_view").size());
        assertTrue("the next one is loaded on close", JNIHelper.isAdAvailable(1));
    }

    @Test
    public void loadFailuresRetryWithExponentialBackoff() {
        max().fill = false;
        PlatformActivity activity = start();
        assertFalse(JNIHelper.isAdAvailable(1));
        assertFalse(JNIHelper.isAdAvailable(2));
        assertEquals(1, activity.mInterstitialRetryAttempt);

        // The first failure sets the attempt counter to 1 and the retry fires at exactly 2000 ms.
        // The next wait is 4000 ms, so the delay doubles with each attempt.
        idle(1999);
        assertEquals(1, activity.mInterstitialRetryAttempt);
        idle(1);
        assertEquals(2, activity.mInterstitialRetryAttempt);
        idle(3999);
        assertEquals(2, activity.mInterstitialRetryAttempt);
        idle(1);
        assertEquals(3, activity.mInterstitialRetryAttempt);
        assertEquals("logged on the first failure only", 1, logged("rewarded_failed").size());

        // The idle(8000) covers the third wait; once a load succeeds, the counter goes back to 0.
        max().fill = true;
        idle(8000);
        assertEquals(0, activity.mInterstitialRetryAttempt);
        assertTrue(JNIHelper.isAdAvailable(1));
    }

    @Test
    public void rewardedVideoGivesExactlyOneCompletion300msAfterTheReward() {
        start();

        assertTrue(JNIHelper.isAdAvailable(2));
        JNIHelper.showRewardedVideo("daily_spin");
        idle(1000);
        assertEquals(1, count("handleAdShowing"));
        assertEquals("daily_spin", logged("rewarded_ad_view").get(0).params.getString("placement"));

        // The video is rewarded and then closed 30 s after its start: both onUserRewarded and the
        // 25 s close fallback ask for the completion.
        idle(MaxRewardedAd.VIDEO_MILLIS - 1000);
        // The completion reaches native 300 ms after the reward, not at the moment of the reward.
        assertEquals(0, count("handleWatchVideoCompleted"));
        idle(300);
        assertEquals(1, count("handleWatchVideoCompleted"));
        // Waiting past the close fallback shows that its second request adds no further completion
        // call.
        idle(5000);
        assertEquals(1, count("handleWatchVideoCompleted"));
        assertTrue(JNIHelper.isAdAvailable(2));
    }

    @Test
    public void revenueGoesToAdjustAndFirebaseAndFullscreenFlushesTheSum() {
        max().revenue = 0.01;
        start();
        JNIHelper.showBannerAd();
        idle(0);
        JNIHelper.showNativeAd();
        JNIHelper.showInterstitialAd();
        idle(0);

        // Banner, MREC and interstitial each report 0.01, giving three Adjust entries and three
        // impressions. The full-screen interstitial then logs the running sum, 3 × 0.01 = 0.03, to
        // both fullscreen_ad_view and the Facebook add-to-cart event.
        assertEquals(3, Adjust.adRevenues.size());
        assertEquals(3, logged(FirebaseAnalytics.Event.AD_IMPRESSION).size());
        assertEquals(0.03, logged("fullscreen_ad_view").get(0).params.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
        AppEventsLogger.Event facebook = AppEventsLogger.events.get(0);
        assertEquals("fb_mobile_add_to_cart", facebook.name);
        assertEquals(0.03, facebook.value, 1e-9);

        JNIHelper.showRewardedVideo("daily_spin");
        idle(0);
        // The rewarded show logs only its own 0.01, which proves the interstitial's flush set the
        // sum back to zero.
        assertEquals("the sum was reset", 0.01, logged("fullscreen_ad_view").get(1).params.getDouble(FirebaseAnalytics.Param.VALUE), 1e-9);
    }

    @Test
    public void negativeRevenueIsDropped() {
        // A revenue of -1 is dropped before any reporting, so neither the per-impression events
        // nor the full-screen events appear.
        max().revenue = -1;
        start();
        JNIHelper.showInterstitialAd();
        idle(0);

        assertTrue(Adjust.adRevenues.isEmpty());
        assertTrue(logged(FirebaseAnalytics.Event.AD_IMPRESSION).isEmpty());
        assertTrue(logged("fullscreen_ad_view").isEmpty());
    }
}
