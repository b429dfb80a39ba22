package net.talveren.asdk.api;

import java.util.Map;

import net.talveren.asdk.core.request.OnResponseCallback;

/**
 * Requests to the platform's API for the logged-in user.
 */
public class Request {

    /**
     * Sends a request, signed with the user's token, to the API path, e.g.
     * "registerpnkey/@me/@self/@app".
     */
    public void oauthGree(String action, String method, Map<String, Object> params, Map<String, String> headers,
            boolean formEncoded, boolean async, OnResponseCallback<String> callback) {
    }
}
