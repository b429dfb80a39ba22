/*
 * Shows an alert saying the network can't be reached. shouldShowErrorDialog returns true only when
 * Util reports no connection, and show builds a new alert on every call.
 */
package net.talveren.asdk.api.ui;

import android.app.AlertDialog;
import android.content.Context;

import net.talveren.asdk.R;
import net.talveren.asdk.core.util.Util;

/**
 * The dialog that tells the user the network can't be reached.
 */
public class AsyncErrorDialog {

    private final Context mContext;

    public AsyncErrorDialog(Context context) {
        mContext = context;
    }

    public static boolean shouldShowErrorDialog(Context context) {
        return !Util.isNetworkConnected(context);
    }

    public void show() {
        // The OK button has a null listener, so pressing it only dismisses. As with any
        // AlertDialog, the context must be an Activity that can host a window.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.gree_alert_error_title)
                .setMessage(R.string.gree_alert_connection_error_message)
                .setPositiveButton(R.string.gree_button_ok, null)
                .show();
    }
}
