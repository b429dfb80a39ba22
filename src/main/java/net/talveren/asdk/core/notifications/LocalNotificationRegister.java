package net.talveren.asdk.core.notifications;

import android.content.Context;

import net.talveren.asdk.core.Core;

/**
 * The local notifications the application has scheduled, kept by id in the application's
 * preferences.
 */
public final class LocalNotificationRegister {

    private static final String PREFS = "net.talveren.asdk.localnotification";

    private LocalNotificationRegister() {
    }

    /**
     * Forgets the scheduled notification once it has been posted.
     */
    public static void notified(int notifyId) {
        // Entries are keyed by the id as a decimal string, e.g. 42 as "42". An unknown id changes
        // nothing, and apply writes in the background.
        Core.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .edit().remove(String.valueOf(notifyId)).apply();
    }
}
