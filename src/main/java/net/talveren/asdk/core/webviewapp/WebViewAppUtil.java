/*
 * Static helpers for the display scale, a connectivity gate that can show an error dialog, and a
 * lock-screen check.
 */
package net.talveren.asdk.core.webviewapp;

import android.app.KeyguardManager;
import android.content.Context;

import net.talveren.asdk.api.ui.AsyncErrorDialog;
import net.talveren.asdk.core.util.GreeDisplayMetrics;
import net.talveren.asdk.core.util.Util;

public class WebViewAppUtil {
	
	public static float getDisplayScale(Context context) {
		return new GreeDisplayMetrics(context).scaledDensity;
	}
	
	public static boolean isNetworkConnecting(final Context context, boolean showErrorDialog) {
		// Returns false whenever AsyncErrorDialog reports that its dialog is due. The dialog is
		// posted to the UI thread, so callers on any thread may ask for it.
		if (AsyncErrorDialog.shouldShowErrorDialog(context)) {
			if (showErrorDialog) {
				Util.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AsyncErrorDialog(context).show();
					}
				});
			}
			return false;
		}
		return true;
	}
	
	public static boolean isLocked(Context context) {
        KeyguardManager km = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return km.inKeyguardRestrictedInputMode();
    }
}
