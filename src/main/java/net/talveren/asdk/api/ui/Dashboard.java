package net.talveren.asdk.api.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.talveren.asdk.core.util.Scheme;
import net.talveren.asdk.core.util.Url;

import org.json.JSONObject;

/**
 * The platform's own screens over the application, each known by its number. A screen is a page
 * shown in this Activity, started for result with request code 1; when the page goes to the close
 * scheme, the screen finishes with a CloseMessage extra holding the page's data.
 */
public class Dashboard extends Activity {

    private static final String EXTRA_URL = "url";

    /**
     * The screen last created, for dismiss; onDestroy clears it only while it is still this
     * screen, so a newer screen isn't lost.
     */
    private static Dashboard sShown;

    public static void launch(Context context, int number, JSONObject params) {
        show(context, Url.getDashboardUrl(number));
    }

    /**
     * Shows the page at the URL as a platform screen.
     */
    public static void show(Context context, String url) {
        Intent intent = new Intent(context, Dashboard.class).putExtra(EXTRA_URL, url);
        // From an Activity, the result comes back to it with request code 1; any other context has
        // no caller and needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Finishes the screen last shown, if there is one; otherwise it does nothing.
     */
    public static void dismiss() {
        if (sShown != null) {
            sShown.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sShown = this;
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every URL other than the close scheme loads in the WebView as usual.
                if (!url.startsWith(Scheme.getCloseScheme())) {
                    return false;
                }
                Intent data = new Intent();
                // The data is the close URL's "data" query parameter: "?data=%7B%7D" gives "{}",
                // and an absent parameter gives null.
                data.putExtra("CloseMessage", new CloseMessage(Uri.parse(url).getQueryParameter("data")));
                setResult(RESULT_OK, data);
                finish();
                // Returning true stops the WebView from loading the close URL itself.
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sShown == this) {
            sShown = null;
        }
    }
}
