/*
 * Chrome client for the web-view app activity. It keeps the base class's progress bar handling and
 * answers window-open requests by creating a new WebView and returning it through the transport
 * message.
 */
package net.talveren.asdk.api.webviewapp;

import android.os.Message;
import android.webkit.WebView;
import android.widget.ProgressBar;

import net.talveren.asdk.core.ui.web.CoreWebChromeClient;

/**
 * WebViewAppWebChromeClient.
 */
public class WebViewAppWebChromeClient extends CoreWebChromeClient {

    private WebViewAppActivity mActivity;

    public WebViewAppWebChromeClient(WebViewAppActivity activity,
            ProgressBar progressBar) {
        super(progressBar);
        mActivity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog,
            boolean isUserGesture, Message resultMsg) {
        // The new view is built on the activity and enabled to open further windows, but it is not
        // added to any layout here.
        WebView newWebView = new WebView(mActivity);
        newWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        newWebView.getSettings().setSupportMultipleWindows(true);

        WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }
}
