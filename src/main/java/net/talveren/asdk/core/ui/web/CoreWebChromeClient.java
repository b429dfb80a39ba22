/*
 * Mirrors the page's load progress, from 0 to 100, onto the given progress bar; with a null bar
 * only the base WebChromeClient sees the progress.
 */
package net.talveren.asdk.core.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * The SDK's WebChromeClient: it shows the loading progress.
 */
public class CoreWebChromeClient extends WebChromeClient {

    private final ProgressBar mProgressBar;

    public CoreWebChromeClient(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mProgressBar != null) {
            mProgressBar.setProgress(newProgress);
        }
    }
}
