/*
 * Sends an asynchronous POST, marked for three-legged OAuth with the user's token, to the appstart
 * API path. The outcome is only logged: the caller gets no result and nothing retries a failure.
 */
package net.talveren.asdk.core.auth;

import java.util.List;
import java.util.Map;

import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.ResponseHandler;
import net.talveren.asdk.core.request.StringConverter;
import net.talveren.asdk.core.util.Url;

/**
 * Tells the platform that the user has started the application.
 */
public class AppStart {

    private static final String TAG = "AppStart";

    public void request() {
        GreeRequest request = new GreeRequest(Url.getApiUrl() + "appstart/@me/@self/@app", "POST");
        // Because of sync(false) this call returns at once, and the response arrives later through
        // the ResponseHandler.
        request.oauth(Constants.OAUTH_TYPE._3LEGGED).sync(false).request(new StringConverter(),
                new ResponseHandler<String>(new OnResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
                        GLog.d(TAG, "app start: " + statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
                        // A failure is written to the log at warning level with its status code
                        // and response text, and nothing more is done.
                        GLog.w(TAG, "app start failed: " + statusCode + " " + response);
                    }
                }));
    }
}
