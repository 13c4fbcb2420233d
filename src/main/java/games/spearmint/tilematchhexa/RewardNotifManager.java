/*
 * Posts a single daily-reward reminder one day after it is scheduled. scheduleDailyRewardNotif
 * clears any pending reward alarm and sets a new one-shot alarm that broadcasts to this receiver.
 * onReceive then posts the notification through createNotif on the reward channel, which
 * createNotifChannel creates on Android 8.0 and later. Receiving the alarm does not schedule
 * another one, so each reminder needs its own scheduling call.
 */
package games.spearmint.tilematchhexa;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;

public class RewardNotifManager extends BroadcastReceiver {

    /**
     * Does nothing below Android 8.0, and calling it again with the same channel ID does not reset
     * the importance the user chose.
     */
    public static void createNotifChannel(Context context) {
        // Create the NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel;
            mChannel = new NotificationChannel(
                    Constants.NOTIF_CHANNEL_REWARD,
                    "Reward notifications",
                    importance);

            mChannel.setDescription("Reward notifications");
            mChannel.enableLights(true);
            mChannel.setLightColor(0xFF00FF00);

            mChannel.enableVibration(true);

            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if( nManager != null ) {
                nManager.createNotificationChannel(mChannel);
            }
        }
    }

    public static void scheduleDailyRewardNotif(Context context) {
        // 24*60*60*1000 is 86,400,000, which is small enough for int arithmetic before it is
        // widened to long.
        long dayInMillis = 24*60*60*1000;
        long dayLaterInMillis = SystemClock.elapsedRealtime() + dayInMillis;
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // Request code 100 keeps this alarm separate from the general reminder alarm, which uses
        // code 1 and a different receiver.
        PendingIntent alarmInt = PendingIntent.getBroadcast(context, 100, new Intent(context, RewardNotifManager.class), flags);
        if( alarmManager != null ) {
            // Cancelling before setting means repeated calls only push the reminder to one day
            // after the latest call; with two calls an hour apart, a single reminder fires 24
            // hours after the second.
            alarmManager.cancel(alarmInt);
            alarmManager.set(AlarmManager.ELAPSED_REALTIME, dayLaterInMillis, alarmInt);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The second text gets a space and an escaped character appended before both strings are
        // handed to createNotif.
        createNotif(context, context.getString(R.string.push_text4t), context.getString(R.string.push_text4) + " \uD83C\uDF81");
    }

    private static void createNotif(Context context, String msg, String title) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, Constants.NOTIF_CHANNEL_REWARD);

        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(msg);
        mBuilder.setAutoCancel(true);
        mBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);

        mBuilder.setSmallIcon(R.drawable.ic_stat_reward);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Request code 0 with the same PlatformActivity intent as the general notifications means
        // both classes share one PendingIntent for the tap action.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, PlatformActivity.class), flags);
        mBuilder.setContentIntent(pIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) {
            // Id 100 lets this notification sit alongside the general reminder with id 1, while a
            // second reward notification replaces the first.
            mNotificationManager.notify(100, mBuilder.build());
        }
    }
}
