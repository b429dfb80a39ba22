/*
 * Finds resource ids by name and type in the application's package through
 * Resources.getIdentifier, which returns 0 when no such resource exists. It reads the context from
 * Core, so it needs initialize to have run.
 */
package net.talveren.asdk.core;

import android.content.Context;

/**
 * Looks up the application's resources by name; 0 when there is none.
 */
public final class RR {

    private RR() {
    }

    public static int drawable(String name) {
        return id(name, "drawable");
    }

    public static int array(String name) {
        return id(name, "array");
    }

    public static int layout(String name) {
        return id(name, "layout");
    }

    public static int string(String name) {
        return id(name, "string");
    }

    private static int id(String name, String type) {
        Context context = Core.getInstance().getContext();
        // Lookup uses the application's package name, so names resolve against the application's
        // merged resources and not only the SDK's own R.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
