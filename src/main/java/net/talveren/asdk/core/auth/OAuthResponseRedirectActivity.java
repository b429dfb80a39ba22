package net.talveren.asdk.core.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.util.Scheme;

/**
 * Opens the authorization outside the application and takes the get-accesstoken URL back: started
 * with the start-authorization URL it opens the authorize page, started again by the page's
 * get-accesstoken URL it has the token exchanged.
 */
public class OAuthResponseRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OAuthNormalDao dao = Injector.getInstance(OAuthNormalDao.class);
        Uri data = getIntent().getData();
        // Only a URL under the get-accesstoken scheme is exchanged. Any other start, with or
        // without data, opens the authorize page in the browser.
        if (data != null && data.toString().startsWith(Scheme.getAccessTokenScheme())) {
            dao.retrieveAccessToken(data.toString());
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(dao.getAuthorizeUrl())));
        }
        // Finishes in both cases, so this activity never stays on screen.
        finish();
    }
}
