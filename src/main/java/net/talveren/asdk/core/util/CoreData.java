/*
 * A process-wide map of strings shared through static methods. ConcurrentHashMap rejects null
 * values, so put turns a null value into a removal, and get returns null for an absent key.
 */
package net.talveren.asdk.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The configuration of the application and the options set at run time, as strings by key.
 */
public final class CoreData {

    private static final Map<String, String> sData = new ConcurrentHashMap<String, String>();

    private CoreData() {
    }

    public static String get(String key) {
        return sData.get(key);
    }

    /**
     * The default applies only while the key is absent.
     */
    public static String get(String key, String defaultValue) {
        String value = sData.get(key);
        return value != null ? value : defaultValue;
    }

    public static boolean containsKey(String key) {
        return sData.containsKey(key);
    }

    public static void put(String key, String value) {
        if (value == null) {
            sData.remove(key);
        } else {
            sData.put(key, value);
        }
    }

    public static void clear() {
        sData.clear();
    }
}
