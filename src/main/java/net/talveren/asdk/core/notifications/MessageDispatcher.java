package net.talveren.asdk.core.notifications;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import net.talveren.asdk.api.notifications.fcm.GreeFCMUtil;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.RR;

/**
 * Posts messages as notifications on the "general" channel, each under a new id: the message as
 * title and text, the description's icon (or its bitmap as the large icon), its raw sound when the
 * application has it, and a tap that starts the description's onClick intent.
 */
public class MessageDispatcher {

    private static final String TAG = "MessageDispatcher";

    private static boolean sDebug = false;

    /**
     * Ids start at 1 in each dispatcher. A new instance reuses them and replaces the notifications
     * already posted under those ids.
     */
    private int mNextId = 1;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void enqueue(Context context, MessageDescription description) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 on, a notification posted to a channel that doesn't exist is not shown.
        GreeFCMUtil.setupNotificationChannel(context, manager);
        int id = mNextId++;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                GreeFCMUtil.NOTIFICATION_CHANNEL_ID_GENERAL)
                .setContentTitle(description.getMessage())
                .setContentText(description.getMessage())
                .setTicker(description.getMessage());
        if (description.getBitmapIcon() != null) {
            builder.setSmallIcon(RR.drawable("gree_notification_logo"));
            builder.setLargeIcon(description.getBitmapIcon());
        } else {
            builder.setSmallIcon(description.getIcon());
        }
        String sound = description.getRawSound();
        // getIdentifier gives 0 for an unknown name, so a missing sound leaves the sound unset.
        int soundId = sound == null ? 0
                : context.getResources().getIdentifier(sound, "raw", context.getPackageName());
        if (soundId != 0) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundId));
        }
        // The id is also the request code, so each notification keeps its own PendingIntent. With
        // a shared one, FLAG_UPDATE_CURRENT would overwrite earlier extras. Android 12 and later
        // require the mutability flag.
        builder.setContentIntent(PendingIntent.getActivity(context, id, description.getOnClickIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        if (sDebug) {
            GLog.d(TAG, "notify " + id + ": " + description.getMessage());
        }
        manager.notify(id, builder.build());
    }
}
