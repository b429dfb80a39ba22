package net.talveren.asdk.core.request;

import java.util.List;

import net.talveren.asdk.core.storage.CookieStorage;

/**
 * Stores the cookies of each response and hands a 301, 302 or 303 with a Location to the redirect
 * listener; a redirect without one fails with 412. Other responses go to the callback.
 */
public class RedirectHandler<T> extends ResponseHandler<T> {

    public interface OnRedirectListener {
        void onRedirect(String location);
    }

    private final OnRedirectListener mListener;

    public RedirectHandler(OnResponseCallback<T> callback, OnRedirectListener listener) {
        super(callback);
        mListener = listener;
    }

    @Override
    public void onResponse(ResponseHolder<T> holder) {
        // Cookies are stored for every status, redirects included, so the request that follows a
        // redirect sends them.
        CookieStorage.setCookie(holder.getHeaders());
        int status = holder.mStatusCode;
        if (status == 301 || status == 302 || status == 303) {
            List<String> locations = holder.getHeaders().get("Location");
            // Only the first Location value is used; a missing or empty list fails with 412 and
            // null headers.
            if (locations != null && locations.size() > 0) {
                mListener.onRedirect(locations.get(0));
            } else {
                onFailure(412, null, null, "Response had no location for redirection.");
            }
            return;
        }
        super.onResponse(holder);
    }
}
