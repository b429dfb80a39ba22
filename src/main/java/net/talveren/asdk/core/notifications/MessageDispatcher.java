package net.talveren.asdk.core.notifications;

import android.content.Context;

/**
 * Posts messages as notifications.
 */
public class MessageDispatcher {

    private static boolean sDebug = false;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public void enqueue(Context context, MessageDescription description) {
    }
}
