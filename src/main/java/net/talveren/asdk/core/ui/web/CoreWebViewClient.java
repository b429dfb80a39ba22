package net.talveren.asdk.core.ui.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import net.talveren.asdk.api.auth.Authorizer;

/**
 * The SDK's WebViewClient: it shows the loading progress and logs the user in when a page asks.
 */
public class CoreWebViewClient extends WebViewClient {

    protected final Context mContext;
    private final ProgressBar mProgressBar;

    public CoreWebViewClient(Context context, ProgressBar progressBar) {
        mContext = context;
        mProgressBar = progressBar;
    }

    protected boolean autoLogin(WebView view, String url, Authorizer.AuthorizeListener listener) {
        return false;
    }

    protected String getBacktoUrl(WebView view, String url) {
        return "";
    }
}
