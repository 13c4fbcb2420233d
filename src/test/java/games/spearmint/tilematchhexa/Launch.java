/*
 * Starts the game once and prints what it set up: each view in the game frame with hidden and
 * focused marks, the products with their consumable flags, notification channels, scheduled alarms
 * in hours, the push token given to Adjust and whether rewarded and interstitial ads are ready. It
 * asserts nothing, so a failure here can only come from start throwing.
 */
package games.spearmint.tilematchhexa;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The host's part: Robolectric, standing in for Android, launches PlatformActivity (create, start,
 * resume), lets the main looper run and prints what started. Run it with `mvn -q test -Dtest=Launch`.
 */
public class Launch extends RunningGame {
    @Test
    public void launch() {
        PlatformActivity activity = start();

        System.out.println("started: " + activity.getClass().getName());
        ViewGroup frame = frame(activity);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            System.out.println("  frame view: " + child.getClass().getSimpleName()
                    + (child.getVisibility() == View.VISIBLE ? "" : " (hidden)") + (child.hasFocus() ? " (focused)" : ""));
        }
        for (IProduct product : activity.mIProducts) {
            System.out.println("  product: " + product.sku + " consumable=" + product.consumable);
        }
        for (NotificationChannel channel : app.getSystemService(NotificationManager.class).getNotificationChannels()) {
            System.out.println("  notification channel: " + channel.getId());
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // hoursFromNow rounds to the nearest hour, so the first reminder prints as 24.
            System.out.println("  alarm in " + hoursFromNow(alarm) + " h");
        }
        System.out.println("  push token handed to Adjust: " + Adjust.pushToken);
        System.out.println("  rewarded ad ready: " + JNIHelper.isAdAvailable(2) + ", interstitial ready: " + JNIHelper.isAdAvailable(1));
    }
}
