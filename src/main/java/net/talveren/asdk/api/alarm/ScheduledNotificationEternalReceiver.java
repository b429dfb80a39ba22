/*
 * Posts a local notification when an alarm broadcast arrives whose action contains the package
 * prefix. It reads the id, title, message and ticker text from the intent extras and builds a tap
 * action that reopens the app. It then shows the notification and reports the id to the local
 * notification register. The tap target is the base intent of this app's first listed recent task,
 * or the package's launch intent when no such task is listed.
 */
package net.talveren.asdk.api.alarm;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;

import java.util.List;

import net.talveren.asdk.api.notifications.fcm.GreeFCMUtil;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.RR;
import net.talveren.asdk.core.notifications.LocalNotificationRegister;

public class ScheduledNotificationEternalReceiver extends BroadcastReceiver {
    private static final String TAG = ScheduledNotificationEternalReceiver.class
            .getName();
    /**
     * Upper bound on how many recent tasks are fetched when searching for this app's existing
     * task.
     */
    protected static final int CHECK_TASK_NUM = 50;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only actions containing this prefix are handled; any other broadcast passes through with
        // no effect.
        if (intent.getAction().contains("net.talveren.asdk.api.alarm")) {
            // A missing notifyId extra yields 0, so all such alarms share id 0 and each replaces
            // the previous notification.
            Integer notifyId = intent.getIntExtra("notifyId", 0);
            GLog.d(TAG, "-----------Receiving Broadcast for Notification------- with id:" + notifyId);
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // The channel is set up before the builder below posts to the general channel id from
            // the same helper.
            GreeFCMUtil.setupNotificationChannel(context, manager);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            String barMessage = intent.getStringExtra("barMessage");

            PackageManager packageManager = context.getPackageManager();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RecentTaskInfo> recentTasks = activityManager
                    .getRecentTasks(CHECK_TASK_NUM, 0);

            Intent activityIntent = null;
            // Tasks are scanned in the order returned, and the first whose base component belongs
            // to this package wins, so a tap resumes that task.
            for (ActivityManager.RecentTaskInfo recentTaskInfo : recentTasks) {
                if (recentTaskInfo.baseIntent
                        .getComponent().getPackageName()
                        .equals(context.getPackageName())) {
                    activityIntent = recentTaskInfo.baseIntent;
                    break;
                }
            }

            // Falls back to the launcher intent when no recent task of this app is listed.
            if (activityIntent == null) {
                activityIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            }

            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification from this receiver
            // share one PendingIntent, whose extras are replaced by the newest intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    activityIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                                | PendingIntent.FLAG_IMMUTABLE
            );

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    context, GreeFCMUtil.NOTIFICATION_CHANNEL_ID_GENERAL)
                    .setSmallIcon(
                            RR.drawable("gree_notification_logo"));

            builder.setContentTitle(title);
            builder.setContentText(message);
            builder.setTicker(barMessage);
            builder.setContentIntent(pendingIntent);

            manager.notify(notifyId, builder.build());
            // Called after notify, so the register learns of the id only once the notification has
            // been posted.
            LocalNotificationRegister.notified(notifyId);
        }
    }
}
