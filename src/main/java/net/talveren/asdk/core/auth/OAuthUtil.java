/*
 * Reports a failed OAuth exchange by printing its stack trace through GLog under this class's tag;
 * the context and the dialog listeners it is given leave that unchanged.
 */
package net.talveren.asdk.core.auth;

import android.content.Context;
import android.content.DialogInterface;

import net.talveren.asdk.core.GLog;

import oauth.signpost.exception.OAuthException;

/**
 * Handles the failures of the OAuth exchanges.
 */
public final class OAuthUtil {

    private static final String TAG = "OAuthUtil";

    /**
     * Only static helpers, so no instance is made.
     */
    private OAuthUtil() {
    }

    public static void handleException(OAuthException e, Context context, DialogInterface.OnClickListener onRetry,
            DialogInterface.OnClickListener onCancel, DialogInterface.OnCancelListener onCancelled) {
        GLog.printStackTrace(TAG, e);
    }
}
