package net.talveren.asdk.core.auth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.talveren.asdk.core.util.Scheme;

/**
 * Shows the terms the user has to agree to. The page agrees by going to the reopen scheme; the
 * dialog then closes. Closing it otherwise (back) leaves the terms unagreed.
 */
public class AgreementDialog extends Dialog {

    public interface OnAgreedListener {
        void onAgreed(boolean isAgreed);
    }

    private final String mUrl;
    /**
     * Called with no null check, so it must not be null.
     */
    private final OnAgreedListener mListener;

    public AgreementDialog(Context context, String url, OnAgreedListener listener) {
        super(context);
        mUrl = url;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the reopen scheme counts as agreement; every other URL loads in the dialog.
                if (url.startsWith(Scheme.getReopenScheme())) {
                    // The listener hears true before the dialog closes; nothing here calls it with
                    // false.
                    mListener.onAgreed(true);
                    dismiss();
                    // Returning true keeps the WebView from loading the reopen URL.
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        webView.loadUrl(mUrl);
    }
}
