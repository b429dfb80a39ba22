package net.talveren.standin;

import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's accounts and OAuth 1.0a: device uuids, the lite-user entry, request tokens,
 * authorization, access tokens, app start and the user's profile. Tokens, secrets and verifiers are
 * random and issued here; a request that carries none issued here is refused. The stand-in serves
 * the one application registered with it, whose scheme is greeapp&lt;APP_ID&gt; and whose consumer
 * secret signs its requests.
 */
public class LoginRoutes {

    public static final String APP_ID = "99";
    static final String CONSUMER_SECRET = "greeapp99secret";
    private static final String SCHEME = "greeapp" + APP_ID + "://";

    /** A request token: its secret, callback, the user it was authorized for, and the verifier. */
    static class RequestToken {
        String secret;
        String callback;
        String userId;
        String verifier;
    }

    /** Access token to its secret and user. */
    public final Map<String, String[]> accessTokens = new ConcurrentHashMap<String, String[]>();
    /** Device uuid (the "context" parameter) to the user who entered with it, "" before entry. */
    public final Map<String, String> devices = new ConcurrentHashMap<String, String>();
    final Map<String, RequestToken> requestTokens = new ConcurrentHashMap<String, RequestToken>();
    private int mNextUserId = 1000;
    /** The users made here, whom the lite-user entry and the migration form take by id. */
    final Set<String> users = ConcurrentHashMap.newKeySet();
    /** Session cookie "sid" to the user who entered or signed in with it. */
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** Users who have yet to agree to the terms; the user's profile then names the agreement page. */
    public final Set<String> termsPending = ConcurrentHashMap.newKeySet();
    /** Key of an agreement page to the user it was made for. */
    final Map<String, String> agreementKeys = new ConcurrentHashMap<String, String>();
    /** When true, every lite-user entry is refused with 403. */
    public volatile boolean refuseEntry = false;
    /** When not 0, every lite-user entry answers this status with neither body nor Location. */
    public volatile int entryFault = 0;
    /** Where the lite-user entry has the app authorize: "self" (in the app) or "browser". */
    public volatile String entryTarget = "self";
    /** When true, the user denies every authorization. */
    public volatile boolean denyAuthorization = false;

    public LoginRoutes(PlatformServer server) {
        server.route("/open/api/rest/generateuuid", this::generateUuid);
        server.route("/id/", this::id);
        server.route("/open/oauth/request_token", this::requestToken);
        server.route("/open/oauth/authorize", this::authorize);
        server.route("/open/oauth/access_token", this::accessToken);
        server.route("/open/api/rest/appstart/@me/@self/@app", this::appStart);
        server.route("/open/api/rest/people/@me/@self", this::people);
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Issues an access token for the user, as a finished login would; returns {token, secret}. */
    public String[] issueAccessToken(String userId) {
        String[] pair = {random(), random()};
        accessTokens.put(pair[0], new String[] {pair[1], userId});
        return pair;
    }

    /** The secret of a request or access token issued here, "" for none or an unknown one. */
    String tokenSecret(String token) {
        String[] access = token == null ? null : accessTokens.get(token);
        RequestToken request = token == null ? null : requestTokens.get(token);
        return access != null ? access[0] : request != null ? request.secret : "";
    }

    /** The user of a request signed with an access token issued here, or null. */
    public String userOf(PlatformServer.Exchange exchange) {
        String token = exchange.oauthParam("oauth_token");
        String[] entry = token == null ? null : accessTokens.get(token);
        return entry == null ? null : entry[1];
    }

    /** Makes a new lite user, as the lite-user entry does; returns its id. */
    public synchronized String newUser() {
        String userId = String.valueOf(mNextUserId++);
        users.add(userId);
        return userId;
    }

    private void generateUuid(PlatformServer.Exchange ex) throws IOException {
        if (ex.oauthParam("oauth_consumer_key") == null) {
            ex.respond(401, "text/plain", "not signed");
            return;
        }
        String uuid = UUID.randomUUID().toString();
        devices.put(uuid, "");
        ex.respond(200, "application/json", "{\"uuid\":\"" + uuid + "\"}");
    }

    /** The id server: its pages by their "action" parameter. */
    private void id(PlatformServer.Exchange ex) throws IOException {
        String action = ex.params.getOrDefault("action", "");
        if (action.equals("api_sdk_enter")) {
            enter(ex);
        } else if (action.equals("login")) {
            signIn(ex);
        } else if (action.equals("agree")) {
            agree(ex);
        } else if (action.equals("migration_form")) {
            migrationForm(ex);
        } else {
            ex.respond(200, "text/html", "<html><body>" + action + "</body></html>");
        }
    }

    /**
     * The sign-in page: its form posts a user_id back here; a signed-in user gets the session cookie
     * and is sent on to start the authorization in the app.
     */
    private void signIn(PlatformServer.Exchange ex) throws IOException {
        String userId = ex.params.getOrDefault("user_id", "");
        if (!ex.http.getRequestMethod().equals("POST") || userId.isEmpty()) {
            userIdForm(ex, "login");
            return;
        }
        String session = random();
        sessions.put(session, userId);
        ex.http.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/");
        ex.redirect(SCHEME + "start-authorization");
    }

    /**
     * The migration form: its form posts the id of the user to move to this device; a user made here
     * gets the app's migrate-account link for that user, any other id the form again.
     */
    private void migrationForm(PlatformServer.Exchange ex) throws IOException {
        String userId = ex.params.getOrDefault("user_id", "");
        if (!ex.http.getRequestMethod().equals("POST") || !users.contains(userId)) {
            userIdForm(ex, "migration_form");
            return;
        }
        ex.redirect(SCHEME + "migrate-account?user_id=" + userId);
    }

    /** A page whose form posts a user_id to the id server's action. */
    private static void userIdForm(PlatformServer.Exchange ex, String action) throws IOException {
        ex.respond(200, "text/html", "<html><body><form method=\"post\" action=\"?action=" + action + "\">"
                + "<input name=\"user_id\"><input type=\"submit\"></form></body></html>");
    }

    /** The agreement page: its form posts the page's key back; the user has then agreed. */
    private void agree(PlatformServer.Exchange ex) throws IOException {
        String key = ex.params.getOrDefault("key", "");
        String userId = agreementKeys.get(key);
        if (!ex.http.getRequestMethod().equals("POST") || userId == null) {
            ex.respond(200, "text/html", "<html><body><form method=\"post\" action=\"?action=agree&key=" + key
                    + "\"><input type=\"submit\"></form></body></html>");
            return;
        }
        agreementKeys.remove(key);
        termsPending.remove(userId);
        ex.redirect(SCHEME + "reopen");
    }

    /**
     * The lite-user entry without UI: the device (its context) enters as a new lite user, or as the
     * user made here that its user_id names, gets a session cookie for that user, and is sent on to
     * start its authorization in the app.
     */
    private void enter(PlatformServer.Exchange ex) throws IOException {
        String context = ex.params.get("context");
        if (entryFault != 0) {
            ex.http.sendResponseHeaders(entryFault, -1);
            return;
        }
        String userId = ex.params.get("user_id");
        boolean named = userId != null && !userId.isEmpty();
        if (refuseEntry || context == null || !devices.containsKey(context) || named && !users.contains(userId)) {
            ex.respond(403, "text/plain", "unknown device or user");
            return;
        }
        if (!named) {
            userId = newUser();
        }
        devices.put(context, userId);
        String session = random();
        sessions.put(session, userId);
        ex.http.getResponseHeaders().add("Set-Cookie", "sid=" + session + "; Path=/");
        ex.redirect(SCHEME + "start-authorization?target=" + entryTarget);
    }

    private void requestToken(PlatformServer.Exchange ex) throws IOException {
        if (ex.oauthParam("oauth_consumer_key") == null) {
            ex.respond(401, "text/plain", "not signed");
            return;
        }
        RequestToken token = new RequestToken();
        token.secret = random();
        token.callback = ex.oauthParam("oauth_callback");
        String key = random();
        requestTokens.put(key, token);
        ex.respond(200, "application/x-www-form-urlencoded",
                "oauth_token=" + key + "&oauth_token_secret=" + token.secret + "&oauth_callback_confirmed=true");
    }

    /**
     * Authorizes the request token for the user of the id pages' session (its cookie), or else the
     * user the device entered as, and returns to the app.
     */
    private void authorize(PlatformServer.Exchange ex) throws IOException {
        String key = ex.params.get("oauth_token");
        RequestToken token = key == null ? null : requestTokens.get(key);
        if (token == null) {
            ex.respond(401, "text/plain", "unknown request token");
            return;
        }
        String session = ex.cookie("sid");
        String userId = session == null ? null : sessions.get(session);
        if (userId == null) {
            userId = devices.get(ex.params.getOrDefault("context", ""));
        }
        if (denyAuthorization || userId == null || userId.isEmpty()) {
            ex.redirect(token.callback + "?denied=" + key);
            return;
        }
        token.userId = userId;
        token.verifier = random();
        ex.redirect(token.callback + "?oauth_token=" + key + "&oauth_verifier=" + token.verifier);
    }

    private void accessToken(PlatformServer.Exchange ex) throws IOException {
        String key = ex.oauthParam("oauth_token");
        RequestToken token = key == null ? null : requestTokens.get(key);
        if (token == null || token.verifier == null || !token.verifier.equals(ex.oauthParam("oauth_verifier"))) {
            ex.respond(401, "text/plain", "unknown token or verifier");
            return;
        }
        requestTokens.remove(key);
        String[] pair = issueAccessToken(token.userId);
        ex.respond(200, "application/x-www-form-urlencoded",
                "oauth_token=" + pair[0] + "&oauth_token_secret=" + pair[1] + "&user_id=" + token.userId);
    }

    private void appStart(PlatformServer.Exchange ex) throws IOException {
        if (userOf(ex) == null) {
            ex.respond(401, "text/plain", "not authorized");
            return;
        }
        ex.respond(200, "application/json", "{}");
    }

    private void people(PlatformServer.Exchange ex) throws IOException {
        String userId = userOf(ex);
        if (userId == null) {
            ex.respond(401, "text/plain", "not authorized");
            return;
        }
        String agreement = "";
        if (termsPending.contains(userId)) {
            String key = random();
            agreementKeys.put(key, userId);
            agreement = ",\"agreement_url\":\"http://" + ex.http.getRequestHeaders().getFirst("Host")
                    + "/id/?action=agree&key=" + key + "\"";
        }
        ex.respond(200, "application/json", "{\"entry\":{\"id\":\"" + userId + "\"}" + agreement + "}");
    }
}
