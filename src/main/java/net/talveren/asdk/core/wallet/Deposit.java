package net.talveren.asdk.core.wallet;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebViewClient;

import net.talveren.asdk.core.ui.GreeWebView;
import net.talveren.asdk.core.util.Url;

import net.talveren.asdk.api.ui.Dashboard;

/**
 * The user's coins: buying them and their history.
 */
public final class Deposit {

    /**
     * Hears how the resending of an order left unsent ended.
     */
    public interface ResendingOrderListener {
        void onNotFound();

        void onFailed();

        void onCompleted();

        void onCancelled();
    }

    private Deposit() {
    }

    /**
     * Shows the coin page in a popup over the application; closing it gives the window its focus
     * back.
     */
    public static void launchDepositPopup(Context context) {
        Dialog dialog = new Dialog(context);
        GreeWebView webView = new GreeWebView(context);
        webView.setUp();
        // A plain WebViewClient keeps the coin page's links inside this WebView rather than
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        dialog.setContentView(webView);
        webView.loadUrl(Url.getCoinUrl());
        dialog.show();
    }

    public static void launchDepositHistory(Context context) {
        // "history" is appended directly to the coin URL, with no separator added.
        Dashboard.show(context, Url.getCoinUrl() + "history");
    }

    /**
     * Resends an order that was paid but never reached the platform. The app has no in-app purchase
     * of its own, so no order is ever left unsent and the listener, if any, hears onNotFound.
     */
    public static void showResendingOrderDialog(Context context, ResendingOrderListener listener) {
        // A null listener is allowed; then the call does nothing.
        if (listener != null) {
            listener.onNotFound();
        }
    }
}
