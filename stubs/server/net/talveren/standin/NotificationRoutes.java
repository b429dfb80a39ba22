package net.talveren.standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The stand-in's push notification API: the push key each user registers, the user's unread
 * counts, and a notification icon (a PNG made here) that a push payload's in-itoken may name.
 * Each answers only a request signed with an access token issued by {@link LoginRoutes}.
 */
public class NotificationRoutes {

    public static final String ICON_PATH = "/open/api/rest/icon/1";
    public static final int ICON_SIZE = 24;
    public static final int ICON_COLOR = 0xFFFFC800;

    /** User id to the parameters of the push key registered last (device, device_id, notification_key, type). */
    public final Map<String, Map<String, String>> pushKeys = new ConcurrentHashMap<String, Map<String, String>>();
    /** User id to its unread counts {sns, app}; none counts as zero. */
    public final Map<String, int[]> counts = new ConcurrentHashMap<String, int[]>();

    private final LoginRoutes mLogin;
    private final byte[] mIcon;

    public NotificationRoutes(PlatformServer server) throws IOException {
        mLogin = server.login;
        BufferedImage image = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < ICON_SIZE; x++) {
            for (int y = 0; y < ICON_SIZE; y++) {
                image.setRGB(x, y, ICON_COLOR);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        mIcon = png.toByteArray();
        server.route("/open/api/rest/registerpnkey/@me/@self/@app", this::registerPnKey);
        server.route("/open/api/rest/badge/@app/@self", this::badge);
        server.route(ICON_PATH, this::icon);
    }

    private void registerPnKey(PlatformServer.Exchange ex) throws IOException {
        String userId = mLogin.userOf(ex);
        if (userId == null) {
            ex.respond(401, "text/plain", "not authorized");
            return;
        }
        if (!"POST".equals(ex.http.getRequestMethod()) || ex.params.get("notification_key") == null) {
            ex.respond(400, "text/plain", "no notification_key posted");
            return;
        }
        Map<String, String> key = new HashMap<String, String>();
        for (String name : new String[] {"device", "device_id", "notification_key", "type"}) {
            key.put(name, ex.params.get(name));
        }
        pushKeys.put(userId, key);
        ex.respond(200, "application/json", "{}");
    }

    private void badge(PlatformServer.Exchange ex) throws IOException {
        String userId = mLogin.userOf(ex);
        if (userId == null) {
            ex.respond(401, "text/plain", "not authorized");
            return;
        }
        int[] c = counts.getOrDefault(userId, new int[2]);
        ex.respond(200, "application/json", "{\"entry\":{\"sns\":" + c[0] + ",\"app\":" + c[1] + "}}");
    }

    private void icon(PlatformServer.Exchange ex) throws IOException {
        if (mLogin.userOf(ex) == null) {
            ex.respond(401, "text/plain", "not authorized");
            return;
        }
        ex.respond(200, "image/png", mIcon);
    }
}
