package net.talveren.standin;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's routes for the web page's commands: the user's page session, issued afresh to a
 * signed-in user, and the coin page, where nothing is ever paid.
 */
public class CommandRoutes {

    /** Session id to the user it was issued for. */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final PlatformServer mServer;

    public CommandRoutes(PlatformServer server) {
        mServer = server;
        server.route("/open/api/rest/session/@me/@self", this::session);
        server.route("/coin/", this::coin);
    }

    private void session(PlatformServer.Exchange ex) throws IOException {
        String userId = mServer.login.userOf(ex);
        if (userId == null) {
            ex.respond(401, "text/plain", "not authorized");
            return;
        }
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, userId);
        ex.respond(200, "application/json", "{\"session_id\":\"" + sessionId + "\"}");
    }

    private void coin(PlatformServer.Exchange ex) throws IOException {
        ex.respond(200, "text/html", "<html><body>coins: 0</body></html>");
    }
}
