package com.adjust.sdk.webbridge;

import android.app.Application;
import android.webkit.WebView;

/**
 * Stand-in for the attribution SDK's web bridge, which no package registry serves. It keeps the
 * one bridge instance the application registers for its WebView and does nothing else.
 */
public class AdjustBridge {

    private static AdjustBridge sDefaultInstance;

    private final WebView mWebView;

    private AdjustBridge(WebView webView) {
        mWebView = webView;
    }

    /**
     * Unlike the Adjust SDK, this adds no JavaScript interface to the WebView and ignores the
     * application.
     */
    public static AdjustBridge registerAndGetInstance(Application application, WebView webView) {
        sDefaultInstance = new AdjustBridge(webView);
        return sDefaultInstance;
    }

    public static AdjustBridge getDefaultInstance() {
        return sDefaultInstance;
    }
}
