package net.talveren.asdk.core.storage;

import android.webkit.CookieManager;

import java.util.List;
import java.util.Map;

import net.talveren.asdk.core.util.Url;

/**
 * The cookies of the platform's domains, kept in the WebView's CookieManager.
 */
public final class CookieStorage {

    private CookieStorage() {
    }

    /**
     * The cookies for the domain as "a=1; b=2", or "" when there are none.
     */
    public static String getCookieFor(String domain) {
        // CookieManager gives null when there are no cookies; callers always get a string.
        String cookie = CookieManager.getInstance().getCookie(domain);
        return cookie != null ? cookie : "";
    }

    public static void setCookie(String domain, String value) {
        CookieManager.getInstance().setCookie(domain, value);
    }

    /**
     * Stores each Set-Cookie header of a response for the platform's cookie domain.
     */
    public static void setCookie(Map<String, List<String>> headers) {
        if (headers == null) {
            return;
        }
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            // Header names are compared without regard to case; a null key never matches.
            if ("Set-Cookie".equalsIgnoreCase(e.getKey())) {
                for (String value : e.getValue()) {
                    // Every cookie goes under the one cookie domain, whichever server sent it.
                    setCookie(Url.getCookieDomain(), value);
                }
            }
        }
        // Flushes even when no Set-Cookie was found, writing the store to disk.
        sync();
    }

    public static void sync() {
        CookieManager.getInstance().flush();
    }

    /**
     * Sets a cookie of the application's own for the platform's cookie domain.
     */
    public static void setOriginalCookie(String key, String value) {
        setCookie(Url.getCookieDomain(), key + "=" + value);
    }
}
