/*
 * Serves as the base class for the Robolectric tests. Before each test it takes the application
 * context and empties the static lists and flags kept by the Adjust, Firebase, Facebook, billing
 * and native-call classes; without this, static state would carry over from one test to the next.
 * Its helpers start the activity through its full lifecycle, move the main looper forward, find
 * the game frame, and read alarms, Firebase events and native calls.
 */
package games.spearmint.tilematchhexa;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;
import com.android.billingclient.api.BillingClient;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The game as Robolectric starts it, with the stand-ins' kept state cleared before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningGame {
    protected Context app;

    @Before
    public void clearStandIns() {
        app = RuntimeEnvironment.getApplication();
        ShadowJNIHelper.calls.clear();
        Adjust.pushToken = null;
        Adjust.events.clear();
        Adjust.adRevenues.clear();
        FirebaseAnalytics.events.clear();
        AppEventsLogger.events.clear();
        BillingClient.listings.clear();
        BillingClient.owned.clear();
        BillingClient.history.clear();
        // pays starts out false, so purchases are not paid unless a test sets it.
        BillingClient.pays = false;
    }

    protected PlatformActivity start() {
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).create().start().resume().visible().get();
        // Runs the callbacks posted during start that are already due, so tests see the started
        // state.
        idle(0);
        return activity;
    }

    protected static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs each task due by then; a
        // value of 0 runs only what is already due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static ViewGroup frame(PlatformActivity activity) {
        // The game frame is the first child of the content view, and its children are the engine
        // view, the MREC and the banner, in that order.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected AppLovinSdk max() {
        return AppLovinSdk.getInstance(app);
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    protected static long hoursFromNow(ShadowAlarmManager.ScheduledAlarm alarm) {
        // Rounds to the nearest hour, for example 47.6 h gives 48.
        return Math.round((alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 3600_000.0);
    }

    /** The Firebase events of that name, oldest first. */
    protected static List<FirebaseAnalytics.Logged> logged(String name) {
        List<FirebaseAnalytics.Logged> found = new ArrayList<>();
        for (FirebaseAnalytics.Logged event : FirebaseAnalytics.events) {
            if (event.name.equals(name)) found.add(event);
        }
        return found;
    }

    protected static long count(String nativeCall) {
        // Counts by prefix, so a bare method name matches every call to it whatever its arguments.
        return ShadowJNIHelper.calls.stream().filter(call -> call.startsWith(nativeCall)).count();
    }
}
