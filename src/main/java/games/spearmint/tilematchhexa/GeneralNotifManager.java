/*
 * Posts a rotating series of three reminder notifications, where each one schedules the next.
 * scheduleNotif saves the next message type in default shared preferences and sets a one-shot
 * alarm that broadcasts back to this receiver. onReceive reads that type, posts the matching text
 * through createNotif and reschedules with the following type, so the cycle runs 1, 2, 3, 1 until
 * cancelNotif removes the alarm. On Android 8.0 and later, createNotifChannel must have run before
 * posts become visible, because every notification here targets that channel.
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
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

public class GeneralNotifManager extends BroadcastReceiver {

    /**
     * On versions before Android 8.0 this does nothing, because notification channels do not exist
     * there.
     */
    public static void createNotifChannel(Context context) {
        // Create the NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = Constants.NOTIF_CHANNEL_GENERAL;
            String channelName = "General notifications";

            // High importance lets the channel's notifications appear as heads-up alerts on
            // devices that allow them.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel;
            mChannel = new NotificationChannel(
                    channelId,
                    channelName,
                    importance);

            mChannel.setDescription(channelName);
            mChannel.enableLights(true);
            mChannel.setLightColor(0xFFFF00FF);
            mChannel.enableVibration(true);

            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.createNotificationChannel(mChannel);
        }
    }

    public static void cancelNotif(Context context) {
        // FLAG_IMMUTABLE exists from Android 6.0, and older versions fall back to
        // FLAG_UPDATE_CURRENT; the same choice is made wherever this class builds a PendingIntent.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 1 with an intent for this receiver matches the PendingIntent built in
        // scheduleNotif, which is what lets cancel find that alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, GeneralNotifManager.class), flags);
        alarmManager.cancel(alarmIntent);
    }

    public static void scheduleNotif(Context context, int type, int hours) {

        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 1, new Intent(context, GeneralNotifManager.class), flags);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The type is written before the alarm is set because onReceive runs later, in a separate
        // call, and can learn which message to show only from this stored value.
        editor.putInt("general_notif_type", type);
        editor.apply();
        // Multiplying by 1000L moves the arithmetic to long, so large hour counts do not overflow
        // int; for example, 47 hours gives 169,200,000 ms. Setting the same PendingIntent again
        // replaces any pending alarm, so only one reminder is ever queued. ELAPSED_REALTIME does
        // not wake a sleeping device.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + hours * 1000L * 60L * 60L, alarmIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as 0, which matches no branch, so nothing is posted, no further
        // alarm is set and the chain ends.
        int savedType = prefs.getInt("general_notif_type", 0);
        if (savedType == 1) {
            createNotif(context, context.getString(R.string.push_text1t), context.getString(R.string.push_text1));
            // Each branch posts its own text and queues the next type: 1 leads to 2 after 47
            // hours, 2 leads to 3 after 48, and 3 returns to 1 after 48.
            scheduleNotif(context, 2, 47);
        } else if (savedType == 2) {
            createNotif(context, context.getString(R.string.push_text2t), context.getString(R.string.push_text2));
            scheduleNotif(context, 3, 48);
        } else if (savedType == 3) {
            createNotif(context, context.getString(R.string.push_text3t), context.getString(R.string.push_text3));
            scheduleNotif(context, 1, 48);
        }
    }

    private static void createNotif(Context context, String msg, String title) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, Constants.NOTIF_CHANNEL_GENERAL);

        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(msg);
        mBuilder.setAutoCancel(true);
        mBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE);

        mBuilder.setSmallIcon(R.drawable.ic_stat);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(alarmSound);
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = PendingIntent.FLAG_IMMUTABLE;
        } else {
            flags = PendingIntent.FLAG_UPDATE_CURRENT;
        }
        // Tapping the notification opens PlatformActivity.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, new Intent(context, PlatformActivity.class), flags);
        mBuilder.setContentIntent(pIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means a new reminder replaces an earlier one still showing instead of
        // stacking; reward notifications use a separate id.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
