package net.talveren.asdk.api.ui;

import android.content.Context;

/**
 * The screen of the user's notifications.
 */
public final class NotificationBoard {

    private NotificationBoard() {
    }

    public static void launch(Context context) {
    }
}
