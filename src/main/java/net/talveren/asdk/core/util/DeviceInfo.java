/*
 * Keeps the uuid the server issues in the Core context's private SharedPreferences, under a single
 * key. updateUuid sends a GET to the API's generateuuid endpoint with OAuth type _2LEGGED and
 * sync(false), and reads the body as UTF-8 text. On a 2xx status it parses that text as JSON, and
 * only a non-empty uuid is saved and reported as success. getUuid returns null until a uuid has
 * been saved.
 */
package net.talveren.asdk.core.util;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.ResponseHandler;
import net.talveren.asdk.core.request.StringConverter;

/**
 * The device's identity with the platform: the uuid the server gives it, kept across starts.
 */
public final class DeviceInfo {

    private static final String PREFS = "net.talveren.asdk.device";
    private static final String KEY_UUID = "uuid";

    private DeviceInfo() {
    }

    public static String getUuid() {
        return Core.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_UUID, null);
    }

    /**
     * Asks the server for the device's uuid, {"uuid": "…"}, and keeps it before the callback hears
     * of it; a body without one fails with the response's status.
     */
    public static void updateUuid(final OnResponseCallback<String> callback) {
        GreeRequest request = new GreeRequest(Url.getApiUrl() + "generateuuid", "GET");
        request.oauth(Constants.OAUTH_TYPE._2LEGGED).sync(false).request(new StringConverter(),
                new ResponseHandler<String>(new OnResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
                        String uuid;
                        try {
                            // optString gives "" when the key is missing, and a body that is not
                            // JSON also becomes "". Both cases take the failure branch below,
                            // keeping the 2xx status and the body.
                            uuid = new JSONObject(response).optString(KEY_UUID, "");
                        } catch (JSONException e) {
                            uuid = "";
                        }
                        if (uuid.isEmpty()) {
                            callback.onFailure(statusCode, headers, response);
                            return;
                        }
                        // commit() writes at once, so a getUuid call made from the callback's
                        // onSuccess already sees the new uuid.
                        Core.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                                .edit().putString(KEY_UUID, uuid).commit();
                        // The callback gets the whole JSON body, not the uuid alone.
                        callback.onSuccess(statusCode, headers, response);
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
                        // A non-2xx response passes through unchanged, with its body as text.
                        callback.onFailure(statusCode, headers, response);
                    }
                }));
    }
}
