package net.talveren.asdk.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.TimeZone;

/**
 * Small helpers of the SDK.
 */
public final class Util {

    /**
     * Hears how an account migration ended.
     */
    public interface MigrationResultListener {
        void onSuccess();

        void onError();

        void onCancel();

        void onDenied();
    }

    private static MigrationResultListener sMigrationResultListener;

    private Util() {
    }

    public static Intent getAppMainActivityLaunchIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    public static void setMigrationResultListener(MigrationResultListener listener) {
        sMigrationResultListener = listener;
    }

    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns. From any other thread
        // it is queued on the main looper and runs later, so the caller can't count on it having
        // run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /**
     * The offset of the device's time zone from UTC now, in minutes, e.g. 540 in Japan.
     */
    public static int timezoneOffsetMinutes() {
        // getOffset counts daylight saving in force at this instant. Integer division truncates
        // toward zero: 32400000 ms / 60000 = 540.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * Whether the application may run without the platform when it can't be reached.
     */
    public static boolean canOptOutOfGREE() {
        // A missing key reads as "false", and so does any value but "true" in any case.
        return Boolean.parseBoolean(CoreData.get("canOptOutOfGREE", "false"));
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as not connected.
        return info != null && info.isConnected();
    }
}
