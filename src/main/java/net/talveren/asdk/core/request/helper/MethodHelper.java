package net.talveren.asdk.core.request.helper;

/**
 * Turns the method codes and names that callers use into HTTP method names.
 */
public final class MethodHelper {

    /**
     * The order is the numeric code: index 0 is GET, so reordering changes what parseInt returns.
     */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private MethodHelper() {
    }

    /**
     * 0 is GET, 1 POST, 2 PUT, 3 DELETE.
     */
    public static String parseInt(int method) {
        if (method < 0 || method >= METHODS.length) {
            throw new IllegalArgumentException("Unknown method: " + method);
        }
        return METHODS[method];
    }

    public static String parseString(String method) {
        // Locale.US keeps the match independent of the device locale; a null name throws.
        String name = method.toUpperCase(java.util.Locale.US);
        for (String m : METHODS) {
            if (m.equals(name)) {
                return m;
            }
        }
        throw new IllegalArgumentException("Unknown method: " + method);
    }
}
