package net.talveren.asdk.core.util;

/**
 * The application's own URL schemes, greeapp&lt;applicationId&gt;://, that the servers redirect to.
 */
public final class Scheme {

    private Scheme() {
    }

    private static String getAppScheme() {
        return "greeapp" + CoreData.get("applicationId") + "://";
    }

    public static String getStartAuthorizationScheme() {
        return getAppScheme() + "start-authorization";
    }

    public static String getAccessTokenScheme() {
        return getAppScheme() + "get-accesstoken";
    }

    public static String getReopenScheme() {
        return getAppScheme() + "reopen";
    }

    public static String getMigrateAccount() {
        return getAppScheme() + "migrate-account";
    }

    public static String getChooseAccount() {
        return getAppScheme() + "choose-account";
    }

    /**
     * Where a platform screen's page goes to close, with its data as the "data" parameter.
     */
    public static String getCloseScheme() {
        return getAppScheme() + "close";
    }
}
