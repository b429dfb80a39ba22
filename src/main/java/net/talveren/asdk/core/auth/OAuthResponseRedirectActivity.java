package net.talveren.asdk.core.auth;

import android.app.Activity;

/**
 * Opens the authorization outside the application and takes the get-accesstoken URL back.
 */
public class OAuthResponseRedirectActivity extends Activity {
}
