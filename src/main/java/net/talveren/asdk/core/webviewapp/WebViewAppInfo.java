/*
 * Helpers for the WebView's start URL and for the identification string sent with its requests.
 * getAppropriateURL swaps a placeholder address for the platform URL plus the application id, and
 * decodes a percent-encoded URL. getWebViewAdditionalHeader joins the version resource, core SDK
 * version, device model and Android release into one line.
 */
package net.talveren.asdk.core.webviewapp;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import net.talveren.asdk.R;
import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Url;

/**
 * WebView上で遷移するサービスのベースとなるURL情報を保持しているクラス
 */
public final class WebViewAppInfo {

    private static final String TAG = WebViewAppInfo.class.getSimpleName();

    private static final String WEBVIEWAPPSDK_NAME = "WebViewApp";

    private static final String WEBVIEWAPPSDK_EXCLUDE_URL_PATTERN_KEY = "webViewAppSdkExcludeUrlPattern";

    /**
     * Set only through setExcludeUrlPattern and has no default, so it stays null until set.
     */
    private static Pattern mPattern;

    public static String getExcludeUrlPatternKey() {
        return WEBVIEWAPPSDK_EXCLUDE_URL_PATTERN_KEY;
    }

    public static void setExcludeUrlPattern(Pattern pattern) {
        mPattern = pattern;
    }

    public static String getGreePfUrl() {
        return Url.getPfUrl() + CoreData.get("applicationId");
    }

    public static String getAppropriateURL(String url) {

        // Exact, case-sensitive match, so the placeholder with a trailing slash or a path is
        // returned unchanged.
        if (url.equals("http://sdk-vendor.example")) {
            url = getGreePfUrl();
        }

        //http://がエンコードされてきた場合のデコード
        if (url.startsWith("http%3A%2F%2F") || url.startsWith("https%3A%2F%2F")) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                GLog.printStackTrace(TAG, e);
                // On a decoding failure callers get null, not the encoded input.
                url = null;
            }
        }

        return url;
    }

    public static boolean checkHttpScheme(String url) {
        // Case-sensitive prefix test that also accepts the encoded forms getAppropriateURL
        // decodes, such as 'https%3A%2F%2F...'.
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("http%3A%2F%2F") || url.startsWith("https%3A%2F%2F");
    }

    /**
     * WebViewAppのSDK名を取得します。
     * 
     * @return WebViewApp
     */
    public static String getName() {
        return WEBVIEWAPPSDK_NAME;
    }

    /**
     * WebViewAppのバージョンを取得します。
     * 
     * @return WebViewApp のバージョン番号, version code of WebViewApp (XX)
     */
    public static String getVersion(Context context) {
        return context.getResources().getString(R.string.webviewappsdk_version);
    }

    /**
     * HTTP ヘッダに追加する情報を取得します。
     * 
     * @return GreeWebview/XX;<SDK バージョン> (<端末モデル名>; Android <OS バージョン>)
     */
    public static String getWebViewAdditionalHeader(Context context) {
        // For example, version '12', SDK '3.0', model 'X1' and release '14' give the fixed prefix
        // followed by '12;3.0 (X1; Android 14)'.
        return "GreeWebview/" + getVersion(context) + ";" + Core.getSdkVersion() + " (" + Build.MODEL + "; Android " + Build.VERSION.RELEASE + ")";
    }

}
