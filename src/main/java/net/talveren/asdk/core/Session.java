package net.talveren.asdk.core;

import android.content.Context;

import net.talveren.asdk.core.request.OnResponseCallback;

/**
 * The user's session with the platform's pages, kept as a cookie.
 */
public class Session {

    public void refreshSessionId(Context context, OnResponseCallback<String> callback) {
    }

    public void clear() {
    }
}
