package net.talveren.asdk.core.request;

import java.util.List;
import java.util.Map;

/**
 * One response: its status, headers (looked up without regard to case), the converted body of a
 * 2xx response and the body as text otherwise.
 */
public class ResponseHolder<T> {

    protected int mStatusCode;
    protected Map<String, List<String>> mHeaders;
    protected T mResult;
    protected String mBody;

    public ResponseHolder(int statusCode, Map<String, List<String>> headers, T result, String body) {
        mStatusCode = statusCode;
        mHeaders = headers;
        mResult = result;
        mBody = body;
    }

    /**
     * Shares the headers map, result and body with the original rather than copying them, so a
     * change to the map shows in both.
     */
    public ResponseHolder(ResponseHolder<T> holder) {
        this(holder.mStatusCode, holder.mHeaders, holder.mResult, holder.mBody);
    }

    public Map<String, List<String>> getHeaders() {
        return mHeaders;
    }
}
