package net.talveren.asdk.api;

import java.util.Map;

import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.ResponseHandler;
import net.talveren.asdk.core.request.StringConverter;
import net.talveren.asdk.core.request.helper.MethodHelper;
import net.talveren.asdk.core.util.Url;

/**
 * Requests to the platform's API for the logged-in user.
 */
public class Request {

    /**
     * Sends a request, signed with the user's token, to the API path, e.g.
     * "registerpnkey/@me/@self/@app", with the parameters as a form body; the response text goes to
     * the callback, on the main thread when async.
     */
    public void oauthGree(String action, String method, Map<String, Object> params, Map<String, String> headers,
            boolean formEncoded, boolean async, OnResponseCallback<String> callback) {
        // The URL is the API base plus the action, e.g. base + "registerpnkey/@me/@self/@app"; the
        // request is signed three-legged with the user's access token, and sync is the inverse of
        // async.
        new GreeRequest(Url.getApiUrl() + action, MethodHelper.parseString(method))
                .oauth(Constants.OAUTH_TYPE._3LEGGED)
                .sync(!async)
                .form(params)
                .request(new StringConverter(), new ResponseHandler<String>(callback));
    }
}
