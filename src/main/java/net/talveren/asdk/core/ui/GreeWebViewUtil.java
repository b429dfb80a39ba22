package net.talveren.asdk.core.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Helpers for the pages of the WebView.
 */
public final class GreeWebViewUtil {

    private GreeWebViewUtil() {
    }

    /**
     * Opens the params' "URL" in the device's browser.
     */
    public static void launchNativeBrowser(Context context, JSONObject params, CommandInterface commandInterface) {
        // A missing "URL" gives an empty URI; startActivity throws ActivityNotFoundException when
        // nothing handles the intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.optString("URL")));
        context.startActivity(intent);
    }
}
