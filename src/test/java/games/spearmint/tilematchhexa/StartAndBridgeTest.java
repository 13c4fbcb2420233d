/*
 * Checks what start sets up and the JNIHelper bridge calls the engine uses outside of ads. These
 * cover products, notification channels, ad preloading, the push token, the first reminder, touch
 * handling, consent by country, event tracking, rating, store and support links, the data-request
 * mail and haptics. The country tests set the SIM, network or locale country before start and then
 * read isConsentUser and the AppLovin privacy settings. The mail tests unwrap the chooser intent
 * to reach the email inside it.
 */
package games.spearmint.tilematchhexa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class StartAndBridgeTest extends RunningGame {

    @Test
    public void startShowsTheEngineAndSetsUpProductsChannelsAdsPushAndReminder() {
        PlatformActivity activity = start();

        View glView = frame(activity).getChildAt(0);
        assertTrue(glView instanceof Cocos2dxGLSurfaceView);
        // The engine view comes first in the frame and holds focus after start.
        assertTrue(glView.hasFocus());
        // Four products are set up, of which remove_ads is the non-consumable.
        assertEquals(4, activity.mIProducts.size());
        assertFalse(activity.getIProduct("remove_ads").consumable);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(Constants.NOTIF_CHANNEL_GENERAL));
        assertNotNull(notifications.getNotificationChannel(Constants.NOTIF_CHANNEL_REWARD));
        assertTrue(JNIHelper.isAdAvailable(1));
        assertTrue(JNIHelper.isAdAvailable(2));
        assertTrue(activity.mMRECLoaded);
        assertNotNull(Adjust.pushToken);
        // The first reminder is due in 24 h, allowing a second of tolerance.
        assertEquals(24 * 3600_000L, alarms().peekNextScheduledAlarm().getTriggerAtMs() - SystemClock.elapsedRealtime(), 1000);
    }

    @Test
    public void withAdsRemovedOnlyTheRewardedAdIsCreated() {
        // commit writes synchronously, so the flag is already saved when start reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ad_enabled", false).commit();
        PlatformActivity activity = start();

        assertTrue(JNIHelper.isAdAvailable(2));
        assertFalse(JNIHelper.isAdAvailable(1));
        // With ads off, neither the interstitial nor the MREC is loaded, but the rewarded ad still
        // is.
        assertFalse(activity.mMRECLoaded);
        assertTrue("other ad types count as available", JNIHelper.isAdAvailable(3));
    }

    @Test
    public void touchIsReportedThenDispatched() {
        PlatformActivity activity = start();
        AtomicBoolean touched = new AtomicBoolean(false);
        // The listener records the touch and consumes it, so a set flag shows that the activity
        // passed the event on after logging it.
        frame(activity).getChildAt(0).setOnTouchListener((v, e) -> touched.getAndSet(true) || true);

        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));

        // The activityOnTouch log line comes from the activity's own dispatchTouchEvent.
        assertTrue(ShadowLog.getLogsForTag("SafeDK").stream().anyMatch(l -> l.msg.startsWith("activityOnTouch")));
        assertTrue(touched.get());
    }

    private TelephonyManager telephony() {
        return app.getSystemService(TelephonyManager.class);
    }

    @Test
    public void consentUserBySimCountryNotForOthers() {
        start();
        assertFalse("US is outside the list", JNIHelper.isConsentUser());
        assertFalse(AppLovinPrivacySettings.isUserConsentSet(app));

        // Calling start again reads the country anew, so a change made between starts takes
        // effect.
        shadowOf(telephony()).setSimCountryIso("no");
        start();
        assertTrue("Norway is in the EEA outside the EU", JNIHelper.isConsentUser());
        assertTrue("the saved consent value defaults to granted", AppLovinPrivacySettings.hasUserConsent(app));
    }

    @Test
    public void consentUserByNetworkCountry() {
        // The network country alone is enough to mark a consent user.
        shadowOf(telephony()).setNetworkCountryIso("fr");
        start();
        assertTrue(JNIHelper.isConsentUser());
    }

    @Test
    @Config(qualifiers = "it-rIT")
    public void consentUserByLocaleCountry() {
        start();
        assertTrue(JNIHelper.isConsentUser());
    }

    @Test
    public void consentChangesReachAppLovinAndAreSaved() {
        shadowOf(telephony()).setSimCountryIso("es");
        start();

        // A value of -1 revokes consent and 1 grants it, and each is both passed to AppLovin and
        // saved.
        JNIHelper.handleConsentChanged(-1);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(app));
        JNIHelper.handleConsentChanged(1);
        assertTrue(AppLovinPrivacySettings.hasUserConsent(app));

        // The saved -1 is applied again at start and overrides the consent set directly just
        // before.
        JNIHelper.handleConsentChanged(-1);
        AppLovinPrivacySettings.setHasUserConsent(true, app);
        start();
        assertFalse("the saved value is applied at the next start", AppLovinPrivacySettings.hasUserConsent(app));
    }

    @Test
    public void trackEventSendsMappedAdjustEventThenTypedFirebaseParamsASecondLater() {
        start();
        // Cleared after start so that only the events from the calls below are counted.
        Adjust.events.clear();

        // Only mapped names send an Adjust event. Every name is logged to Firebase after 1000 ms,
        // with JSON values typed as string, int, double and boolean, and with null params when
        // none are given.
        JNIHelper.trackEvent("level_completed", "{\"s\":\"x\",\"i\":3,\"d\":1.5,\"b\":true}");
        JNIHelper.trackEvent("not_mapped", null);
        assertEquals(1, Adjust.events.size());
        assertEquals("ADJUST_EVENT_TOKEN_LEVEL_COMPLETED", Adjust.events.get(0).eventToken);
        idle(999);
        assertTrue(logged("level_completed").isEmpty());
        idle(1);

        Bundle params = logged("level_completed").get(0).params;
        assertEquals("x", params.getString("s"));
        assertEquals(3, params.getInt("i"));
        assertEquals(1.5, params.getDouble("d"), 0);
        assertTrue(params.getBoolean("b"));
        assertEquals(null, logged("not_mapped").get(0).params);
    }

    @Test
    public void rateOpensTheMarketAndNewRateRunsTheReviewFlow() {
        PlatformActivity activity = start();

        // rateApp opens the store page for this package.
        JNIHelper.rateApp();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=games.spearmint.tilematchhexa", market.getDataString());

        // newRateApp runs the review flow and logs gplay_rate_successful once the looper has run.
        JNIHelper.newRateApp();
        idle(0);
        assertEquals(1, logged("gplay_rate_successful").size());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        PlatformActivity activity = start();

        JNIHelper.moreApps();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    /**
     * Unwraps the chooser started by the mail helpers and checks the first recipient.
     */
    private static Intent chosen(PlatformActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        return email;
    }

    @Test
    public void supportMailCarriesAppNameAndVersion() {
        PlatformActivity activity = start();

        JNIHelper.support();
        // The subject is the app name and platform followed by the version in parentheses.
        assertEquals("Tile Match Hexa Android(V1.0.22)", chosen(activity).getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void myDataRequestMailCarriesTheAdvertisingId() {
        // Running AsyncTasks inline lets the advertising id lookup finish within idle(0).
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PlatformActivity activity = start();

        JNIHelper.requestMyData();
        idle(0);
        String body = chosen(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body.endsWith("AD_ID: " + AdvertisingIdClient.getAdvertisingIdInfo(app).getId()));
    }

    @Test
    public void hapticFeedbackOneIsVirtualKeyOthersKeyboardTap() {
        PlatformActivity activity = start();

        // A value of 1 gives VIRTUAL_KEY and a value of 0 gives KEYBOARD_TAP.
        JNIHelper.performHapticFeedback(1);
        assertEquals(HapticFeedbackConstants.VIRTUAL_KEY, shadowOf(activity.getGLSurfaceView()).lastHapticFeedbackPerformed());
        JNIHelper.performHapticFeedback(0);
        assertEquals(HapticFeedbackConstants.KEYBOARD_TAP, shadowOf(activity.getGLSurfaceView()).lastHapticFeedbackPerformed());
    }
}
