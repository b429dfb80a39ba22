package net.talveren.asdk.core.auth;

import android.net.Uri;

import net.talveren.asdk.core.util.DeviceInfo;

/**
 * The context of an authorization: the key by which the servers know this device's user.
 */
public final class AuthorizeContext {

    private AuthorizeContext() {
    }

    /**
     * The user key is the device's uuid; null until the device has one.
     */
    public static String getUserKey() {
        return DeviceInfo.getUuid();
    }

    /**
     * Adds the user key as the "context" parameter, e.g. "…?a=1" becomes "…?a=1&context=KEY".
     */
    public static String appendQueryParameter(String url, String userKey) {
        // With no key there is no parameter, and the URL comes back unchanged.
        if (userKey == null) {
            return url;
        }
        // Uri.encode percent-encodes the key, so an "&" or "=" in it can't split the query.
        return url + (url.contains("?") ? "&" : "?") + "context=" + Uri.encode(userKey);
    }
}
