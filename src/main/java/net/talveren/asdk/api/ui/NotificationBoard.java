/*
 * Opens the notice page as a platform screen through Dashboard.show, so an Activity context starts
 * it for result.
 */
package net.talveren.asdk.api.ui;

import android.content.Context;

import net.talveren.asdk.core.util.Url;

/**
 * The screen of the user's notifications.
 */
public final class NotificationBoard {

    private NotificationBoard() {
    }

    public static void launch(Context context) {
        Dashboard.show(context, Url.getNoticeUrl());
    }
}
