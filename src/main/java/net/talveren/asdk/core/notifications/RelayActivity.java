package net.talveren.asdk.core.notifications;

import android.app.Activity;

/**
 * Takes the tap on a notification back to the application.
 */
public class RelayActivity extends Activity {
}
