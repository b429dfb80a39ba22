package net.talveren.asdk.api.ui;

import android.content.Context;

import org.json.JSONObject;

/**
 * The platform's own screens over the application, each known by its number.
 */
public class Dashboard {

    public static void launch(Context context, int number, JSONObject params) {
    }

    public static void dismiss() {
    }
}
