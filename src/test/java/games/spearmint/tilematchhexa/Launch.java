package games.spearmint.tilematchhexa;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.adjust.sdk.Adjust;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The host's part: Robolectric, standing in for Android, launches PlatformActivity (create, start,
 * resume), lets the main looper run and prints what started. Run it with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).create().start().resume().visible().get();
        shadowOf(getMainLooper()).idle();

        System.out.println("started: " + activity.getClass().getName());
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < frame.getChildCount(); i++) {
            View child = frame.getChildAt(i);
            System.out.println("  frame view: " + child.getClass().getSimpleName()
                    + (child.getVisibility() == View.VISIBLE ? "" : " (hidden)") + (child.hasFocus() ? " (focused)" : ""));
        }
        for (IProduct product : activity.mIProducts) {
            System.out.println("  product: " + product.sku + " consumable=" + product.consumable);
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (NotificationChannel channel : notifications.getNotificationChannels()) {
            System.out.println("  notification channel: " + channel.getId());
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            System.out.println("  alarm in " + Math.round((alarm.getTriggerAtMs() - SystemClock.elapsedRealtime()) / 3600_000.0) + " h");
        }
        System.out.println("  push token handed to Adjust: " + Adjust.pushToken);
        System.out.println("  rewarded ad ready: " + JNIHelper.isAdAvailable(2) + ", interstitial ready: " + JNIHelper.isAdAvailable(1));
    }
}
