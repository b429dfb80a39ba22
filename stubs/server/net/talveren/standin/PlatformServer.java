package net.talveren.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform's servers (OAuth, API, id pages, coin pages and images), which can't
 * be had here. One HTTP server on 127.0.0.1 serves them all under one address, each server under
 * its own first path segment ("/open", "/id", "/pf", "/images", ...), as the app's serverUrl
 * setting expects. Each area registers its routes; a route is an exact path. A request that
 * carries OAuth parameters is refused with 401 unless its HMAC-SHA1 signature is right.
 */
public class PlatformServer {

    /** Handles one request to a route. */
    public interface Route {
        void handle(Exchange exchange) throws IOException;
    }

    /** The accounts and OAuth tokens of the stand-in. */
    public final LoginRoutes login;
    /** The image files of the image server. */
    public final ImageRoutes images;
    /** The page sessions of the web page's commands. */
    public final CommandRoutes commands;
    /** The push keys, unread counts and notification icon of the stand-in. */
    public final NotificationRoutes notifications;

    private final HttpServer mServer;
    private final Map<String, Route> mRoutes = new ConcurrentHashMap<String, Route>();
    private final List<String> mRequests = new ArrayList<String>();

    private PlatformServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::dispatch);
        login = new LoginRoutes(this);
        images = new ImageRoutes(this);
        commands = new CommandRoutes(this);
        notifications = new NotificationRoutes(this);
    }

    /** Starts the stand-in on the port, 0 for any free one. */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer server = new PlatformServer(port);
        server.mServer.start();
        return server;
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The address the app's serverUrl setting takes, e.g. "http://127.0.0.1:18080". */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void route(String path, Route route) {
        mRoutes.put(path, route);
    }

    /** How many requests reached the path so far. */
    public synchronized int requestCount(String path) {
        int count = 0;
        for (String p : mRequests) {
            if (p.equals(path)) {
                count++;
            }
        }
        return count;
    }

    private void dispatch(HttpExchange http) throws IOException {
        String path = http.getRequestURI().getPath();
        synchronized (this) {
            mRequests.add(path);
        }
        try {
            Route route = mRoutes.get(path);
            Exchange exchange = new Exchange(http);
            String auth = http.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("OAuth ") && !exchange.signedWith(LoginRoutes.CONSUMER_SECRET,
                    login.tokenSecret(exchange.oauthParam("oauth_token")))) {
                exchange.respond(401, "text/plain", "bad signature");
            } else if (route == null) {
                exchange.respond(404, "text/plain", "not found: " + path);
            } else {
                route.handle(exchange);
            }
        } finally {
            http.close();
        }
    }

    /** One request: its parameters (query and form body) and the means to answer it. */
    public static class Exchange {
        public final HttpExchange http;
        public final Map<String, String> params = new HashMap<String, String>();
        /** The query and form parameters in order, each {name, value}, repeated names kept. */
        private final List<String[]> mPairs = new ArrayList<String[]>();

        Exchange(HttpExchange http) throws IOException {
            this.http = http;
            parse(http.getRequestURI().getRawQuery());
            String type = http.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(http.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                String[] decoded = {URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8)};
                params.put(decoded[0], decoded[1]);
                mPairs.add(decoded);
            }
        }

        /**
         * Whether the OAuth 1.0a HMAC-SHA1 signature is right: made over the method, the URL, and
         * the query, form and oauth_ parameters, with the consumer's and the token's secrets.
         */
        boolean signedWith(String consumerSecret, String tokenSecret) {
            String signature = oauthParam("oauth_signature");
            if (signature == null || !"HMAC-SHA1".equals(oauthParam("oauth_signature_method"))) {
                return false;
            }
            List<String[]> pairs = new ArrayList<String[]>();
            for (String[] pair : mPairs) {
                pairs.add(new String[] {encode(pair[0]), encode(pair[1])});
            }
            for (String part : http.getRequestHeaders().getFirst("Authorization").substring(6).split(",")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && !kv[0].equals("oauth_signature") && !kv[0].equals("realm")) {
                    pairs.add(new String[] {kv[0], kv[1].replace("\"", "")});
                }
            }
            pairs.sort(Comparator.<String[], String>comparing(p -> p[0]).thenComparing(p -> p[1]));
            StringBuilder normalized = new StringBuilder();
            for (String[] pair : pairs) {
                normalized.append(normalized.length() == 0 ? "" : "&").append(pair[0]).append('=').append(pair[1]);
            }
            String url = "http://" + http.getRequestHeaders().getFirst("Host").toLowerCase()
                    + http.getRequestURI().getRawPath();
            String base = http.getRequestMethod() + "&" + encode(url) + "&" + encode(normalized.toString());
            try {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret))
                        .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                byte[] expected = Base64.getEncoder().encode(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
                return MessageDigest.isEqual(expected, signature.getBytes(StandardCharsets.UTF_8));
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        /** OAuth's percent encoding (RFC 3986): only letters, digits and "-._~" stay as they are. */
        private static String encode(String s) {
            return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A")
                    .replace("%7E", "~");
        }

        /** A parameter of the request's OAuth Authorization header, e.g. oauth_token, or null. */
        public String oauthParam(String name) {
            String auth = http.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("OAuth ")) {
                return null;
            }
            for (String part : auth.substring(6).split(",")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return URLDecoder.decode(kv[1].replace("\"", ""), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The value of the request's cookie of that name, or null. */
        public String cookie(String name) {
            String header = http.getRequestHeaders().getFirst("Cookie");
            if (header != null) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(name)) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        public void respond(int status, String contentType, String body) throws IOException {
            respond(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public void respond(int status, String contentType, byte[] body) throws IOException {
            http.getResponseHeaders().set("Content-Type", contentType);
            http.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                OutputStream out = http.getResponseBody();
                out.write(body);
                out.close();
            }
        }

        public void redirect(String location) throws IOException {
            http.getResponseHeaders().set("Location", location);
            http.sendResponseHeaders(302, -1);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
