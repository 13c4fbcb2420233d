/*
 * Checks local reminders: the alarm scheduled at start, what each fired alarm posts and schedules
 * next, the daily reward alarm, and that push messages reach the messaging service. Alarms are
 * fired through Robolectric's alarm shadow, and the looper runs before each posted notification is
 * read by its id. General reminders use id 1 and the reward reminder uses id 100.
 */
package games.spearmint.tilematchhexa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationsTest extends RunningGame {

    /**
     * Asserts that exactly one alarm is scheduled, which also shows that each firing replaced its
     * alarm rather than adding another.
     */
    private ShadowAlarmManager.ScheduledAlarm onlyAlarm() {
        assertEquals(1, alarms().getScheduledAlarms().size());
        return alarms().peekNextScheduledAlarm();
    }

    /** Delivers the alarm, as AlarmManager would, and returns the notification it posted. */
    private Notification fire(ShadowAlarmManager.ScheduledAlarm alarm, int notificationId) {
        alarms().fireAlarm(alarm);
        // Running the looper lets the receiver finish posting before the notification is read.
        idle(0);
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(notificationId);
    }

    private void assertShown(Notification notification, String channel, int title, int text) {
        assertEquals(channel, notification.getChannelId());
        assertEquals(app.getString(title), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(text), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void generalRemindersRotateOneTwoThreeWithTheirDelays() {
        start();
        // The delays follow the rotation: 24 h before text 1, 47 h before text 2, then 48 h before
        // text 3 and again before text 1.
        assertEquals(24, hoursFromNow(onlyAlarm()));

        assertShown(fire(onlyAlarm(), 1), "general_notif", R.string.push_text1, R.string.push_text1t);
        assertEquals(47, hoursFromNow(onlyAlarm()));
        assertShown(fire(onlyAlarm(), 1), "general_notif", R.string.push_text2, R.string.push_text2t);
        assertEquals(48, hoursFromNow(onlyAlarm()));
        assertShown(fire(onlyAlarm(), 1), "general_notif", R.string.push_text3, R.string.push_text3t);
        assertEquals(48, hoursFromNow(onlyAlarm()));
        assertShown(fire(onlyAlarm(), 1), "general_notif", R.string.push_text1, R.string.push_text1t);
    }

    @Test
    public void generalReminderWithNoSavedTypeShowsNothing() {
        // A direct call with no saved type posts nothing and schedules nothing, so the reminder
        // chain stops there.
        new GeneralNotifManager().onReceive(app, new Intent(app, GeneralNotifManager.class));

        assertEquals(0, shadowOf(app.getSystemService(NotificationManager.class)).size());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void dailyRewardAlarmIsReplacedAndShowsTheRewardNotification() {
        start();
        // Cancels the general reminder scheduled at start, so that onlyAlarm sees only the reward
        // alarm.
        app.getSystemService(AlarmManager.class).cancel(onlyAlarm().operation);

        JNIHelper.scheduleDailyRewardNotif();
        idle(3600_000);
        // Scheduling again an hour later replaces the first alarm, and the 24 h is counted from
        // this second call.
        JNIHelper.scheduleDailyRewardNotif();
        assertEquals(24, hoursFromNow(onlyAlarm()));

        Notification reward = fire(onlyAlarm(), 100);
        assertEquals("reward_notif", reward.getChannelId());
        // The title is the string resource followed by a space and a fixed suffix.
        assertEquals(app.getString(R.string.push_text4) + " \uD83C\uDF81", reward.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.push_text4t), reward.extras.getString(Notification.EXTRA_TEXT));
        assertNull("the reward reminder is not rescheduled", alarms().peekNextScheduledAlarm());
    }

    @Test
    public void pushMessagesReachTheMessagingService() {
        ResolveInfo service = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // The manifest routes the messaging action to FirMessagingService, and delivering an empty
        // message must not throw.
        assertEquals(FirMessagingService.class.getName(), service.serviceInfo.name);

        Robolectric.buildService(FirMessagingService.class).create().get().onMessageReceived(new RemoteMessage(new Bundle()));
    }
}
