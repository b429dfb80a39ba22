package net.talveren.asdk.core.notifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.talveren.asdk.core.util.Util;

/**
 * Takes the tap on a notification back to the application: starts its launch Activity, marked as
 * started from a notification, and finishes.
 */
public class RelayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = Util.getAppMainActivityLaunchIntent(this);
        // Marks the start, so the launched activity can tell it came from a notification tap.
        intent.putExtra("gree:started_from_notification", true);
        startActivity(intent);
        finish();
    }
}
