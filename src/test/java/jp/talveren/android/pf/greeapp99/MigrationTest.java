/*
 * Tests account migration on the TYPE5 login screen. Before each test, a MainActivity is built and
 * the login activity is opened from its start intent. openForm taps the migration button and waits
 * for the popup, submit replays the page's form POST, and navigate hands a URL to the popup's
 * WebViewClient as the page would. Together they cover a good id, an unknown id, a back press and
 * a denied result while offline.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.ui.WebViewPopupDialog;
import net.talveren.asdk.core.util.DeviceInfo;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.webviewapp.WebViewAppInfo;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MigrationTest extends AppTestBase {

  private MainActivity mMain;
  private Intent mLoginIntent;
  private WebViewAppLoginActivity mLogin;

  @Before
  public void openTheType5LoginScreen() {
    // The login type must be set before MainActivity is built, because the login screen it opens
    // depends on it.
    GreePlatform.setOption("loginType", "TYPE5");
    mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
    mLoginIntent = shadowOf(mMain).getNextStartedActivityForResult().intent;
    mLogin = Robolectric.buildActivity(WebViewAppLoginActivity.class, mLoginIntent).setup().get();
  }

  /** Taps the migration button and waits for the popup to load the form with the device's context. */
  private WebViewPopupDialog openForm() throws Exception {
    mLogin.findViewById(R.id.webviewAppMigrationConfirmButton).performClick();
    WebViewPopupDialog[] popup = new WebViewPopupDialog[1];
    // Only a popup that is still showing counts, because getShownDialogs also keeps dialogs
    // dismissed earlier in the same test. A loaded URL is required, so the form is known to be up.
    waitFor(() -> {
      for (Dialog d : ShadowDialog.getShownDialogs()) {
        if (d instanceof WebViewPopupDialog && d.isShowing()
            && shadowOf(((WebViewPopupDialog) d).getWebView()).getLastLoadedUrl() != null) {
          popup[0] = (WebViewPopupDialog) d;
          return true;
        }
      }
      return false;
    });
    // The form is opened with the device UUID appended as its context query parameter.
    assertEquals(Url.getMigrationEnterFormUrl() + "&context=" + DeviceInfo.getUuid(),
        shadowOf(popup[0].getWebView()).getLastLoadedUrl());
    return popup[0];
  }

  private static void navigate(WebViewPopupDialog popup, String url) {
    WebView view = popup.getWebView();
    // The assertion makes sure the client took the URL over rather than leaving it to the WebView.
    assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
  }

  /** Posts the user id to the form the popup shows, as the page does; returns the stand-in's answer. */
  private static HttpURLConnection submit(WebViewPopupDialog popup, String userId) throws Exception {
    // The POST goes to the exact URL the popup loaded, context query included, with redirects off
    // so the caller can read Location.
    URL form = new URL(shadowOf(popup.getWebView()).getLastLoadedUrl());
    HttpURLConnection post = (HttpURLConnection) form.openConnection();
    post.setInstanceFollowRedirects(false);
    post.setDoOutput(true);
    post.getOutputStream().write(("user_id=" + userId).getBytes("UTF-8"));
    return post;
  }

  @Test
  public void migrateAccountLinkEntersAsThatUser() throws Exception {
    // A user the platform made, as a guest on another phone.
    String userId = sServer.login.newUser();
    WebViewPopupDialog popup = openForm();

    // An id the platform never made gets the form again.
    HttpURLConnection unknown = submit(popup, "99999");
    // getResponseCode sends the POST. A 200 with no Location means the form is shown again and no
    // login follows.
    assertEquals(200, unknown.getResponseCode());
    assertNull(unknown.getHeaderField("Location"));
    assertTrue(popup.isShowing());
    assertNull(Authorizer.getOAuthAccessToken());

    // A known id answers with a redirect, and giving its Location to the popup's client completes
    // the login.
    navigate(popup, submit(popup, userId).getHeaderField("Location"));
    waitFor(mLogin::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(mLogin).getResultCode());
    assertFalse(popup.isShowing());
    String token = Authorizer.getOAuthAccessToken();
    assertEquals(userId, sServer.login.accessTokens.get(token)[1]);

    // Only after main receives the result does it load the home page.
    shadowOf(mMain).receiveResult(mLoginIntent, Activity.RESULT_OK, null);
    assertEquals(WebViewAppInfo.getGreePfUrl(), shadowOf((WebView) mMain.findViewById(R.id.webView)).getLastLoadedUrl());
  }

  @Test
  public void backOnTheFirstPageCancelsAndADeniedTokenEndsAsError() throws Exception {
    View button = mLogin.findViewById(R.id.webviewAppMigrationConfirmButton);
    WebViewPopupDialog popup = openForm();
    // The migration button stays unclickable while the popup is open, and closing the popup brings
    // it back.
    assertFalse(button.isClickable());

    // Back on the form's first page cancels: the popup closes, the login screen stays, and no
    // alert appears.
    popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    waitFor(button::isClickable);
    assertFalse(popup.isShowing());
    assertFalse(mLogin.isFinishing());

    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    popup = openForm();
    // Offline, an error (unlike a cancel) shows the connection error dialog.
    ConnectivityManager cm = (ConnectivityManager) mLogin.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the app see itself as offline.
    shadowOf(cm).setActiveNetworkInfo(null);
    // denied=1 on the app's get-accesstoken URL ends the flow as an error, which shows the
    // connection alert because the device is offline.
    navigate(popup, "greeapp99://get-accesstoken?denied=1");
    waitFor(button::isClickable);
    assertFalse(popup.isShowing());
    assertFalse(mLogin.isFinishing());
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    assertNull(Authorizer.getOAuthAccessToken());
  }
}
