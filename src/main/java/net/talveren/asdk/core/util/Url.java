/*
 * Each getter reads CoreData on every call, so a changed setting takes effect with the next
 * address built. getServer turns a server name into a host for the current mode, and the public
 * getters append paths or login actions to those hosts.
 */
package net.talveren.asdk.core.util;

/**
 * The addresses of the platform's servers, built from the developmentMode and serverUrlSuffix
 * settings. The serverUrl setting, when present, puts every server under that one address instead,
 * e.g. serverUrl "http://127.0.0.1:18080" gives the API at "http://127.0.0.1:18080/open/api/rest/".
 */
public final class Url {

    private static final String DOMAIN = "platform-vendor.example";

    private Url() {
    }

    /**
     * An unset developmentMode counts as "sandbox".
     */
    private static String getMode() {
        return CoreData.get("developmentMode", "sandbox");
    }

    public static boolean isProduction() {
        return "production".equals(getMode());
    }

    /**
     * The suffix check matches "sandbox" and the capitalized modes "developSandbox" and
     * "stagingSandbox", but not "develop" or "staging".
     */
    public static boolean isSandbox() {
        return getMode().endsWith("andbox");
    }

    private static String getServer(String name) {
        // serverUrl overrides both mode and suffix, and the server name becomes a path segment
        // instead of part of the host.
        String serverUrl = CoreData.get("serverUrl");
        if (serverUrl != null) {
            return serverUrl + "/" + name;
        }
        String suffix = CoreData.get("serverUrlSuffix", "");
        String mode = getMode();
        if (mode.equals("develop")) {
            return "https://" + name + "-dev-" + suffix + ".dev." + DOMAIN;
        } else if (mode.equals("developSandbox")) {
            return "https://" + name + "-sb-dev-" + suffix + ".dev." + DOMAIN;
        } else if (mode.equals("stagingSandbox")) {
            return "https://" + name + "-sb" + suffix + "." + DOMAIN;
        } else if (mode.equals("staging")) {
            return "https://" + name + "-" + suffix + "." + DOMAIN;
        } else if (mode.equals("sandbox")) {
            // Plain "sandbox" ignores serverUrlSuffix.
            return "https://" + name + "-sb." + DOMAIN;
        }
        return "https://" + name + "." + DOMAIN;
    }

    public static String getCookieDomain() {
        String serverUrl = CoreData.get("serverUrl");
        // Without serverUrl, cookies are set on the https root of the base domain rather than on
        // any one server's host.
        return serverUrl != null ? serverUrl : getCookieExternalDomain(DOMAIN);
    }

    public static String getCookieExternalDomain(String domain) {
        return "https://" + domain;
    }

    public static String getPfUrl() {
        return getServer("pf") + "/app/";
    }

    public static String getCoinUrl() {
        return getServer("coin") + "/";
    }

    public static String getApiUrl() {
        return getServer("open") + "/api/rest/";
    }

    public static String getOAuthUrl() {
        return getServer("open") + "/oauth/";
    }

    public static String getIdUrl() {
        return getServer("id") + "/";
    }

    public static String getIdLoginUrl() {
        // CoreWebViewClient.autoLogin matches page URLs by this prefix, so a login URL only
        // matches when "?action=login" comes first in its query.
        return getIdUrl() + "?action=login";
    }

    public static String getEnterAsLiteUser() {
        return getIdUrl() + "?action=enter";
    }

    public static String getEnterAsLiteUserWithoutUI() {
        return getIdUrl() + "?action=api_sdk_enter";
    }

    public static String getMigrationEnterFormUrl() {
        return getIdUrl() + "?action=migration_form";
    }

    public static String getTosUrl() {
        return getIdUrl() + "?action=tos";
    }

    public static String getUpgradeUrl() {
        return getIdUrl() + "?action=upgrade";
    }

    public static String getNoticeUrl() {
        return getServer("notice") + "/";
    }

    public static String getGamesUrl() {
        return getServer("games") + "/";
    }

    /**
     * For example, 3 gives the games host followed by "/dashboard/3".
     */
    public static String getDashboardUrl(int number) {
        return getGamesUrl() + "dashboard/" + number;
    }
}
