/*
 * Holds the application context and the logged-in user for the whole process. getInstance returns
 * null until initialize runs, and each initialize replaces the earlier instance, which drops its
 * local user.
 */
package net.talveren.asdk.core;

import android.content.Context;

import net.talveren.asdk.R;
import net.talveren.asdk.api.GreeUser;

/**
 * Holds the application context and the logged-in user of the platform.
 */
public final class Core {

    private static Core sInstance;

    private final Context mContext;
    private GreeUser mLocalUser;

    private Core(Context context) {
        // Only the application context is kept, so an Activity passed in is not held alive by the
        // static instance.
        mContext = context.getApplicationContext();
    }

    public static void initialize(Context context) {
        sInstance = new Core(context);
    }

    public static Core getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public GreeUser getLocalUser() {
        return mLocalUser;
    }

    public void setLocalUser(GreeUser user) {
        mLocalUser = user;
    }

    public static String getSdkVersion() {
        // Although this method is static, it reads the instance, so it throws a
        // NullPointerException before initialize.
        return sInstance.mContext.getString(R.string.clientsdk_version);
    }
}
