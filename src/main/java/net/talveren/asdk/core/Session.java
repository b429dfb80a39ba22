package net.talveren.asdk.core;

import android.content.Context;

import java.util.List;
import java.util.Map;

import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.ResponseHandler;
import net.talveren.asdk.core.request.StringConverter;
import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.util.Url;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's session with the platform's pages, kept as a cookie.
 */
public class Session {

    private static final String TAG = "Session";
    /** The name of the session cookie. */
    private static final String KEY = "gssid";

    /**
     * Gets a new session id for the user from the platform and keeps it as the session cookie; the
     * callback hears of it on the main thread.
     */
    public void refreshSessionId(Context context, final OnResponseCallback<String> callback) {
        // A GET of the session endpoint, signed three-legged and run async.
        GreeRequest request = new GreeRequest(Url.getApiUrl() + "session/@me/@self", "GET");
        request.oauth(Constants.OAUTH_TYPE._3LEGGED).sync(false).request(new StringConverter(),
                new ResponseHandler<String>(new OnResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
                        try {
                            // The response must be a JSON object with "session_id"; without it the
                            // JSONException path reports a failure with the same status and body.
                            CookieStorage.setOriginalCookie(KEY, new JSONObject(response).getString("session_id"));
                            CookieStorage.sync();
                        } catch (JSONException e) {
                            GLog.printStackTrace(TAG, e);
                            callback.onFailure(statusCode, headers, response);
                            return;
                        }
                        // Success is reported only after the cookie has been stored.
                        callback.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
                        // The failure is logged with its status and body before it is passed on
                        // unchanged.
                        GLog.w(TAG, "session refresh failed: " + statusCode + " " + response);
                        callback.onFailure(statusCode, headers, response);
                    }
                }));
    }

    /**
     * Drops the session cookie.
     */
    public void clear() {
        // An empty value with an expiry in the past makes the cookie store drop the session cookie
        // for the platform's cookie domain.
        CookieStorage.setCookie(Url.getCookieDomain(), KEY + "=; expires=Thu, 01 Jan 1970 00:00:00 GMT");
        CookieStorage.sync();
    }
}
