package net.talveren.asdk.core.request;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.storage.CookieStorage;

/**
 * One HTTP request to the platform's servers, with the cookies kept for its address. Redirects are
 * not followed: the handler gets the 3xx response. With sync(false) the request runs on a thread of its own and the handler is
 * called on the main thread; with sync(true) both happen on the calling thread.
 */
public class GreeRequest {

    private static final String TAG = "GreeRequest";

    /**
     * Turns the body of a 2xx response into the result the callback gets.
     */
    public interface Converter<T> {
        T convert(byte[] body);
    }

    private final String mUrl;
    private final String mMethod;
    private Constants.OAUTH_TYPE mOAuthType = Constants.OAUTH_TYPE._NONE;
    private boolean mSync = false;
    private Map<String, Object> mFormParams;

    public GreeRequest(String url, String method) {
        mUrl = url;
        mMethod = method;
    }

    public GreeRequest oauth(Constants.OAUTH_TYPE type) {
        mOAuthType = type;
        return this;
    }

    public GreeRequest sync(boolean sync) {
        mSync = sync;
        return this;
    }

    /**
     * Sends the parameters as an application/x-www-form-urlencoded body.
     */
    public GreeRequest form(Map<String, Object> params) {
        mFormParams = params;
        return this;
    }

    /**
     * With sync(true) the network I/O runs on the calling thread, which then must not be the main
     * thread.
     */
    public <T> void request(final Converter<T> converter, final ResponseHandler<T> handler) {
        if (mSync) {
            handler.onResponse(execute(converter));
            return;
        }
        // Bound to the main Looper, so the handler runs there whatever thread calls request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResponseHolder<T> holder = execute(converter);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResponse(holder);
                    }
                });
            }
        }).start();
    }

    private <T> ResponseHolder<T> execute(Converter<T> converter) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            // A 3xx reaches the handler with its own headers, instead of being followed here.
            conn.setInstanceFollowRedirects(false);
            conn.setRequestMethod(mMethod);
            // The cookies the responses set (kept by RedirectHandler) go back with each request.
            String cookie = CookieStorage.getCookieFor(mUrl);
            // getCookieFor must return "" rather than null when no cookie is kept.
            if (!cookie.isEmpty()) {
                conn.setRequestProperty("Cookie", cookie);
            }
            byte[] form = null;
            // Any form, even an empty one, makes the request carry a body. Without a form nothing
            // is written.
            if (mFormParams != null) {
                form = encodeForm(mFormParams);
                conn.setDoOutput(true);
            }
            // Signing comes after method and cookie are set and before the body is opened, since
            // headers can't change once writing starts.
            IAuthorizer authorizer = Injector.getInstance(IAuthorizer.class);
            if (mOAuthType == Constants.OAUTH_TYPE._2LEGGED) {
                authorizer.signFor2Legged(conn, mFormParams);
            } else if (mOAuthType == Constants.OAUTH_TYPE._3LEGGED) {
                authorizer.signFor3Legged(conn, mFormParams);
            }
            if (form != null) {
                // Set after signing: signpost can't read an HttpURLConnection's body, so a form
                // content type there makes it fail; the form's fields are handed to it instead.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
            }
            int status = conn.getResponseCode();
            // Case-insensitive keys, so "set-cookie" and "Set-Cookie" find the same entry. The
            // null key, the status line, is dropped.
            Map<String, List<String>> headers = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                if (e.getKey() != null) {
                    headers.put(e.getKey(), e.getValue());
                }
            }
            // The error stream of a 4xx or 5xx may be null, which gives an empty body.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = in == null ? new byte[0] : readAll(in);
            // Only 2xx bodies are converted. A 1xx or 3xx goes out as error text like a 4xx, e.g.
            // a 302's body as the message.
            if (status >= 200 && status < 300) {
                return new ResponseHolder<T>(status, headers, converter.convert(body), null);
            }
            return new ResponseHolder<T>(status, headers, null, new String(body, StandardCharsets.UTF_8));
        } catch (Exception e) {
            GLog.w(TAG, "Request failed: " + mUrl + " " + e);
            return new ResponseHolder<T>(0, Collections.<String, List<String>>emptyMap(), null, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] encodeForm(Map<String, Object> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            // Pairs are joined with '&' in map order: {a=1, b=x y} gives a=1&b=x+y. A null value
            // is sent as the text null.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Reads to the end, then closes the stream.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
