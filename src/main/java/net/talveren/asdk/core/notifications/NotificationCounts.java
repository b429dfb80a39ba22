/*
 * updateCounts() sends an asynchronous 3-legged GET and returns at once. On success the callback,
 * run on the main thread, overwrites the total. getBadgeValues() returns the last stored total: 0
 * before the first success, and unchanged after a failure or a malformed body.
 */
package net.talveren.asdk.core.notifications;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.ResponseHandler;
import net.talveren.asdk.core.request.StringConverter;
import net.talveren.asdk.core.util.Url;

/**
 * The user's counts of unread notifications, as the platform gives them: the API's
 * {"entry":{"sns":n,"app":m}}, kept as their total.
 */
public class NotificationCounts {

    private static final String TAG = "NotificationCounts";

    /**
     * Written only by the response callback on the main thread.
     */
    private int mBadgeValues = 0;

    /**
     * Fetches the counts in the background; the total changes when they arrive.
     */
    public void updateCounts() {
        // No sync(true), so the request runs on its own thread.
        new GreeRequest(Url.getApiUrl() + "badge/@app/@self", "GET")
                .oauth(Constants.OAUTH_TYPE._3LEGGED)
                .request(new StringConverter(), new ResponseHandler<String>(new OnResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
                        try {
                            JSONObject entry = new JSONObject(response).getJSONObject("entry");
                            // optInt gives 0 for a missing or non-numeric key: {"entry":{"sns":3}}
                            // gives 3. A body without "entry" throws and leaves the total as it
                            // was.
                            mBadgeValues = entry.optInt("sns") + entry.optInt("app");
                        } catch (JSONException e) {
                            GLog.w(TAG, "Bad counts: " + response);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
                        GLog.w(TAG, "Counts not updated. code:" + statusCode);
                    }
                }));
    }

    public int getBadgeValues() {
        return mBadgeValues;
    }
}
