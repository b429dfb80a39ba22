/*
 * Routes each response by status, 200 to 299 inclusive, to the callback's onSuccess with the
 * converted result; every other status goes through onFailure, which subclasses can call with
 * their own status and message.
 */
package net.talveren.asdk.core.request;

import java.util.List;
import java.util.Map;

/**
 * Hands a 2xx response to the callback's onSuccess and any other to its onFailure.
 */
public class ResponseHandler<T> {

    private final OnResponseCallback<T> mCallback;

    public ResponseHandler(OnResponseCallback<T> callback) {
        mCallback = callback;
    }

    public void onResponse(ResponseHolder<T> holder) {
        if (holder.mStatusCode >= 200 && holder.mStatusCode < 300) {
            mCallback.onSuccess(holder.mStatusCode, holder.mHeaders, holder.mResult);
        } else {
            onFailure(holder.mStatusCode, holder.mHeaders, holder.mResult, holder.mBody);
        }
    }

    /**
     * The converted result is not passed on here; the callback only gets the status, headers and
     * message text.
     */
    protected void onFailure(int statusCode, Map<String, List<String>> headers, T result, String message) {
        mCallback.onFailure(statusCode, headers, message);
    }
}
