package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

  @Test
  public void guestTapLogsInAndLoadsTheHomePage() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
    WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class, loginIntent).setup().get();

    login.findViewById(R.id.webviewapp_native_login_btn).performClick();
    waitFor(login::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    String token = Authorizer.getOAuthAccessToken();
    assertNotNull(token);
    assertTrue(sServer.login.accessTokens.containsKey(token));
  }
}
