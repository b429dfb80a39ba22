package net.talveren.asdk.core.ui.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.util.Url;

/**
 * The SDK's WebViewClient: it shows the loading progress and logs the user in when a page asks.
 */
public class CoreWebViewClient extends WebViewClient {

    protected final Context mContext;
    private final ProgressBar mProgressBar;

    /**
     * progressBar may be null; pages then load without a visible indicator.
     */
    public CoreWebViewClient(Context context, ProgressBar progressBar) {
        mContext = context;
        mProgressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * A page that goes to the platform's login page, e.g. "…/id/?action=login&backto=…", has the
     * user authorized by the SDK instead; returns true when it does.
     */
    protected boolean autoLogin(WebView view, String url, Authorizer.AuthorizeListener listener) {
        // This is a prefix match, so extra parameters after action=login still count; authorize
        // needs an Activity, so with any other context the page loads as usual.
        if (url == null || !url.startsWith(Url.getIdLoginUrl()) || !(view.getContext() instanceof Activity)) {
            return false;
        }
        Authorizer.authorize((Activity) view.getContext(), listener, null);
        return true;
    }

    /**
     * The page to return to after the login, the URL's "backto" parameter; "" when it has none.
     */
    protected String getBacktoUrl(WebView view, String url) {
        // getQueryParameter decodes the value; a null url throws.
        String backto = Uri.parse(url).getQueryParameter("backto");
        return backto == null ? "" : backto;
    }
}
