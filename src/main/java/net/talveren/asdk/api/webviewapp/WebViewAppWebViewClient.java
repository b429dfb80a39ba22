/*
 * Web view client for the web-view app. It runs an auto-login check when pages start and URLs
 * load, and forwards page events and login outcomes to a single OnWebViewClientListener. After
 * setNetworkCheck(true), it can show an async error dialog on the next resource load. When
 * autoLogin takes over a URL, the URL to return to is stored, passed to onLoginSuccess and then
 * cleared.
 */
package net.talveren.asdk.api.webviewapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ProgressBar;

import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.api.ui.AsyncErrorDialog;
import net.talveren.asdk.core.ui.web.CoreWebViewClient;
import net.talveren.asdk.core.util.CoreData;

public class WebViewAppWebViewClient extends CoreWebViewClient {

    /**
     * Converts the Authorizer outcome into listener calls; both a cancel and a denial reach
     * onLoginCancel.
     */
    private Authorizer.AuthorizeListener mAutoLoginListener = new Authorizer.AuthorizeListener() {
        @Override
        public void onError() {
            if (mListener != null) {
                mListener.onLoginError();
            }
        }

        @Override
        public void onCancel() {
            if (mListener != null) {
                mListener.onLoginCancel();
            }
        }

        @Override
        public void onAuthorized() {
            if (mListener != null) {
                mListener.onLoginSuccess(mBackToUrl);
            }
            // Cleared after use so that a later login does not reuse a stale return URL.
            mBackToUrl = "";
        }

        @Override
        public void onDenied() {
            if (mListener != null) {
                mListener.onLoginCancel();
            }
        }

    };

    protected OnWebViewClientListener mListener = null;
    private boolean mAutoLoggedIn = false;
    private boolean mNetworkCheck = false;
    private String mBackToUrl = "";

    public WebViewAppWebViewClient(Context context, ProgressBar progressBar) {
        super(context, progressBar);
    }

    /**
     * Hook for subclasses, because shouldOverrideUrlLoading is final; returning false here lets
     * the WebView load the URL itself.
     */
    protected boolean urlLoadingImpl(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Auto-login runs on every page start until shouldOverrideUrlLoading records that
        // autoLogin took over a URL.
        if (!mAutoLoggedIn) {
            autoLogin(view, url, mAutoLoginListener);
        }

        if (mListener != null) {
            mListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        // Returning true consumes repeated key events so that the WebView ignores held-down keys;
        // only the first press goes on to the base class.
        if (event.getRepeatCount() > 0) {
            // Consume repeated key events.
            return true;
        }
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When autoLogin handles the URL, loading is cancelled and the back-to URL from
        // getBacktoUrl is kept for onAuthorized.
        if (this.autoLogin(view, url, mAutoLoginListener)) {
            mAutoLoggedIn = true;
            mBackToUrl = getBacktoUrl(view, url);
            return true;
        }
        return urlLoadingImpl(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Shows the dialog only if the flag is set, AsyncErrorDialog agrees, and CoreData's
        // enableModelessAlert (default "true") is on; loading is stopped first.
        if (mNetworkCheck
            && AsyncErrorDialog.shouldShowErrorDialog(view.getContext())
            && Boolean.valueOf(CoreData.get("enableModelessAlert", "true"))) {
            view.stopLoading();
            new AsyncErrorDialog(view.getContext()).show();
        }
        // The flag is one-shot: every resource load clears it, whether or not the dialog was
        // shown.
        setNetworkCheck(false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mListener != null) {
            mListener.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (mListener != null) {
            mListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void setListener(OnWebViewClientListener listener) {
        mListener = listener;
    }

    public void setNetworkCheck(boolean networkCheck) {
        mNetworkCheck = networkCheck;
    }
    public interface OnWebViewClientListener {
        public void onPageStarted(WebView view, String url, Bitmap favicon);
        public void onPageFinished(WebView view, String url);
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
        public void onLoginSuccess(String backToUrl);
        public void onLoginCancel();
        public void onLoginError();
    }
}
