package net.talveren.asdk.core.request;

import java.util.List;
import java.util.Map;

/**
 * The result of a request: the converted body on a 2xx status, else the body as text.
 */
public interface OnResponseCallback<T> {

    /**
     * Headers and response can be null, as for a redirect without a Location.
     */
    void onSuccess(int statusCode, Map<String, List<String>> headers, T response);

    void onFailure(int statusCode, Map<String, List<String>> headers, String response);
}
