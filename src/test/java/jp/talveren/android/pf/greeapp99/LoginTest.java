/*
 * Tests the app's login flows by driving MainActivity, WebViewAppLoginActivity and the SDK's other
 * activities under Robolectric against sServer, the static server that AppTestBase provides. Each
 * test builds an activity from the intent the previous one started, so every hop runs as it would
 * on a device. Work that finishes later is awaited with waitFor. Fault flags on sServer.login and
 * GreePlatform options are set per test and reset in finally blocks, because the static server
 * outlives each test. seedToken writes the OAuth preferences a finished login leaves, so a start
 * can skip the login screen.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.auth.AgreementDialog;
import net.talveren.asdk.core.auth.OAuthResponseRedirectActivity;
import net.talveren.asdk.core.auth.SetupActivity;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.webviewapp.WebViewAppInfo;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LoginTest extends AppTestBase {

  @Test
  public void guestTapLogsInAndLoadsTheHomePage() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // With no stored token, MainActivity starts the login screen for a result; building the login
    // activity from that same intent lets receiveResult below match the request.
    Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
    WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class, loginIntent).setup().get();

    login.findViewById(R.id.webviewapp_native_login_btn).performClick();
    // The guest login runs asynchronously, so waitFor polls until the login activity has called
    // finish.
    waitFor(login::isFinishing);

    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    String token = Authorizer.getOAuthAccessToken();
    assertNotNull(token);
    // The stored token must be one the server actually issued, not just any non-null value.
    assertTrue(sServer.login.accessTokens.containsKey(token));

    // Robolectric does not route activity results by itself; delivering RESULT_OK to main is what
    // makes it load the home page.
    shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
    WebView web = main.findViewById(R.id.webView);
    assertEquals(WebViewAppInfo.getGreePfUrl(), shadowOf(web).getLastLoadedUrl());
    // The home page must be requested with the SDK's user agent header, not only at the right URL.
    assertEquals(WebViewAppInfo.getWebViewAdditionalHeader(main),
        shadowOf(web).getLastAdditionalHttpHeaders().get("X-GREE-User-Agent"));
  }

  @Test
  public void startWithStoredTokenSkipsLoginAndLoadsTheHomePage() throws Exception {
    seedToken("1001");
    // The request_token count is taken before start, so the equality below shows that a stored
    // token makes start request no new token.
    int requestTokens = sServer.requestCount("/open/oauth/request_token");

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebView web = main.findViewById(R.id.webView);
    waitFor(() -> WebViewAppInfo.getGreePfUrl().equals(shadowOf(web).getLastLoadedUrl()));

    // A non-null value here would mean the login screen was opened despite the stored token.
    assertNull(shadowOf(main).getNextStartedActivity());
    assertEquals("1001", Core.getInstance().getLocalUser().getId());
    assertEquals(requestTokens, sServer.requestCount("/open/oauth/request_token"));

    // A page going to the login page has the user authorized by the SDK and returns to its backto.
    String back = sServer.url() + "/games/";
    WebViewClient client = shadowOf(web).getWebViewClient();
    // Returning true means the client handles the id login URL itself. Uri.encode keeps the
    // slashes and any query of backto from splitting the outer query.
    assertTrue(client.shouldOverrideUrlLoading(web, Url.getIdLoginUrl() + "&backto=" + Uri.encode(back)));
    waitFor(() -> back.equals(shadowOf(web).getLastLoadedUrl()));
  }

  @Test
  public void userWithTermsToAgreeToAgreesBeforeTheHomePage() throws Exception {
    seedToken("1002");
    // Marking the seeded user in termsPending makes the server ask for terms agreement before the
    // home page.
    sServer.login.termsPending.add("1002");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog);
    Dialog dialog = ShadowDialog.getLatestDialog();
    // The agreement page is the first child of the dialog's content view, and the URL last loaded
    // there is the agree form.
    WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    String agreeUrl = shadowOf(page).getLastLoadedUrl();
    assertTrue(agreeUrl.startsWith(Url.getIdUrl() + "?action=agree"));

    // The page's form submit is replayed as an empty POST; open turns redirect following off, so
    // the Location header can be handed to the dialog's client.
    HttpURLConnection post = open(agreeUrl, null);
    post.setDoOutput(true);
    post.getOutputStream().write(new byte[0]);
    assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, post.getHeaderField("Location")));
    // The dialog is already closed when shouldOverrideUrlLoading returns, so no wait is needed
    // here.
    assertFalse(dialog.isShowing());
    WebView web = main.findViewById(R.id.webView);
    waitFor(() -> WebViewAppInfo.getGreePfUrl().equals(shadowOf(web).getLastLoadedUrl()));
    // The server clears the pending flag only when the agree POST reaches it, so this shows that
    // the POST went through.
    assertFalse(sServer.login.termsPending.contains("1002"));
  }

  @Test
  public void refusedOrOfflineLoginLeavesTheLoginScreenUsable() throws Exception {
    // Login type TYPE2 shows the guest login button this test taps.
    GreePlatform.setOption("loginType", "TYPE2");
    sServer.login.refuseEntry = true;
    try {
      WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class).setup().get();
      Button guest = login.findViewById(R.id.webviewAppGuestLoginButton);
      guest.performClick();
      // The button stays unclickable while the refused request is in flight, which blocks a second
      // tap. waitFor then expects it to come back once the refusal arrives.
      assertFalse(guest.isClickable());
      waitFor(guest::isClickable);
      assertFalse(login.isFinishing());
      // A refusal leaves no alert dialog. The offline case below is the one that shows one.
      assertNull(ShadowAlertDialog.getLatestAlertDialog());

      ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
      // A disconnected active network makes the app see no connection on the next tap.
      shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
          ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
      guest.performClick();
      waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
      // Once the offline alert is up, the button is already clickable again and the screen stays
      // open.
      assertTrue(guest.isClickable());
      assertFalse(login.isFinishing());
    } finally {
      // Reset in finally because sServer is static, and a failed assertion would otherwise leave
      // later tests refused.
      sServer.login.refuseEntry = false;
    }
  }

  /**
   * Redirect without Location (412), a server error, a denial and a request signed with a wrong
   * secret each end the sequence in onError.
   */
  @Test
  public void failedSequenceStepsEndInError() throws Exception {
    Activity activity = Robolectric.buildActivity(WebViewAppLoginActivity.class).setup().get();
    // Counts are taken before the loop, so the final asserts measure only these four runs.
    int authorizes = sServer.requestCount("/open/oauth/authorize");
    int accessTokens = sServer.requestCount("/open/oauth/access_token");
    // The real secret is kept so that each run can restore it after the wrong-secret fault.
    String secret = CoreData.get("consumerSecret");
    // Each entry turns on exactly one fault: two entry status codes, a denial, and a consumer
    // secret changed by a prefix.
    Runnable[] faults = {
        () -> sServer.login.entryFault = 302,
        () -> sServer.login.entryFault = 500,
        () -> sServer.login.denyAuthorization = true,
        () -> GreePlatform.setOption("consumerSecret", "not-" + secret)};
    for (Runnable fault : faults) {
      fault.run();
      // A one-element array lets the anonymous listener store the outcome, because captured locals
      // must be effectively final; null means no callback has come yet.
      String[] result = {null};
      try {
        Authorizer.authorize(activity, new Authorizer.AuthorizeListener() {
          public void onAuthorized() { result[0] = "authorized"; }
          public void onError() { result[0] = "error"; }
          public void onCancel() { result[0] = "cancel"; }
          public void onDenied() { result[0] = "denied"; }
        }, null);
        waitFor(() -> result[0] != null);
      } finally {
        sServer.login.entryFault = 0;
        sServer.login.denyAuthorization = false;
        GreePlatform.setOption("consumerSecret", secret);
      }
      assertEquals("error", result[0]);
    }
    // Across all four runs exactly one request reaches the authorize endpoint and none reaches
    // access_token, so no run gets past authorization.
    assertEquals(authorizes + 1, sServer.requestCount("/open/oauth/authorize"));
    assertEquals(accessTokens, sServer.requestCount("/open/oauth/access_token"));
    // No failed run leaves a token behind.
    assertNull(Authorizer.getOAuthAccessToken());
  }

  @Test
  public void signInTextLogsInThroughTheIdLoginPageAfterPlayingAsAGuest() throws Exception {
    // The phone plays as a guest first, then the page's logout command brings the login screen back.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The guest login is repeated here, so that the logout below starts from a logged-in home
    // page.
    Intent loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
    WebViewAppLoginActivity guest = Robolectric.buildActivity(WebViewAppLoginActivity.class, loginIntent).setup().get();
    guest.findViewById(R.id.webviewapp_native_login_btn).performClick();
    waitFor(guest::isFinishing);
    shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, null);
    // The page's JavaScript bridge is found under the name GreeCommand. Its class is not known at
    // compile time, so send is looked up by reflection, and setAccessible lets invoke work even if
    // that class is not public.
    Object bridge = shadowOf((WebView) main.findViewById(R.id.webView)).getJavascriptInterface("GreeCommand");
    Method send = bridge.getClass().getMethod("send", String.class, String.class);
    send.setAccessible(true);
    send.invoke(bridge, "logout", "{}");
    // Logout opens the login screen asynchronously, so the test peeks until the request exists
    // before taking it.
    waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
    loginIntent = shadowOf(main).getNextStartedActivityForResult().intent;
    WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class, loginIntent).setup().get();
    // The sign-in text starts SetupActivity, which shows the id login page in a WebView that is
    // the first child of its content view.
    login.findViewById(R.id.webviewapp_native_login_sign_in_txt).performClick();
    SetupActivity setup = Robolectric.buildActivity(SetupActivity.class, shadowOf(login).getNextStartedActivity())
        .setup().get();
    WebView web = (WebView) ((ViewGroup) setup.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(Url.getIdLoginUrl(), shadowOf(web).getLastLoadedUrl());
    WebViewClient client = shadowOf(web).getWebViewClient();

    // What the page would do: post its form, then follow the answers the app does not take over.
    HttpURLConnection post = open(Url.getIdLoginUrl(), null);
    post.setDoOutput(true);
    post.getOutputStream().write("user_id=7009".getBytes("UTF-8"));
    // HttpURLConnection keeps no cookies, so the session's name=value pair (the text before the
    // first ';' of Set-Cookie) is sent by hand on the authorize request.
    String session = post.getHeaderField("Set-Cookie").split(";")[0];
    assertTrue(client.shouldOverrideUrlLoading(web, post.getHeaderField("Location")));
    // After the login redirect, the client loads the OAuth authorize page into the same WebView.
    waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith(Url.getOAuthUrl() + "authorize"));
    HttpURLConnection authorize = open(shadowOf(web).getLastLoadedUrl(), session);
    // The authorize answer redirects back to the app, and the client must take over that URL to
    // finish the login.
    assertTrue(client.shouldOverrideUrlLoading(web, authorize.getHeaderField("Location")));

    waitFor(login::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    // Both the login screen and SetupActivity finish when the sign-in succeeds.
    assertTrue(setup.isFinishing());
    assertTrue(Authorizer.isAuthorized());
    // Index 1 of a server token entry holds the user id the token was issued for, here the id
    // posted in the form.
    assertEquals("7009", sServer.login.accessTokens.get(Authorizer.getOAuthAccessToken())[1]);
    assertEquals("7009", Core.getInstance().getLocalUser().getId());
  }

  @Test
  public void browserTargetAuthorizesOutsideAndReturnsThroughTheScheme() throws Exception {
    // With entryTarget set to browser, the server sends authorization out of the app; finally
    // restores the default "self".
    sServer.login.entryTarget = "browser";
    try {
      WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class).setup().get();
      login.findViewById(R.id.webviewapp_native_login_btn).performClick();
      waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
      // Starting OAuthResponseRedirectActivity makes it open the browser. That start is recorded
      // on the application, not on the login activity.
      Robolectric.buildActivity(OAuthResponseRedirectActivity.class, shadowOf(login).getNextStartedActivity()).setup();
      Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
      assertEquals(Intent.ACTION_VIEW, browser.getAction());

      // The browser follows the authorize page back to the app's get-accesstoken URL.
      Intent back = new Intent(Intent.ACTION_VIEW,
          Uri.parse(open(browser.getDataString(), null).getHeaderField("Location")));
      assertEquals(OAuthResponseRedirectActivity.class.getName(),
          login.getPackageManager().resolveActivity(back, 0).activityInfo.name);
      Robolectric.buildActivity(OAuthResponseRedirectActivity.class, back).setup();
      waitFor(login::isFinishing);
      assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
      assertTrue(sServer.login.accessTokens.containsKey(Authorizer.getOAuthAccessToken()));
    } finally {
      sServer.login.entryTarget = "self";
    }
  }

  /**
   * Returns an unconnected request with redirects off, so callers can read Location themselves.
   * The request is sent only when a header, the response code or the output stream is first used,
   * and cookie, when given, is sent as-is.
   */
  private static HttpURLConnection open(String url, String cookie) throws Exception {
    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
    conn.setInstanceFollowRedirects(false);
    if (cookie != null) {
      conn.setRequestProperty("Cookie", cookie);
    }
    return conn;
  }

  /** Leaves the user's token as a finished login does. */
  static String[] seedToken(String userId) {
    // issueAccessToken returns the token and its secret at indexes 0 and 1, and these are stored
    // with the user id. commit writes synchronously, so the preferences exist before an activity
    // reads them.
    String[] t = sServer.login.issueAccessToken(userId);
    RuntimeEnvironment.getApplication().getSharedPreferences("net.talveren.asdk.oauth", Context.MODE_PRIVATE).edit()
        .putString("oauth_token", t[0]).putString("oauth_token_secret", t[1]).putString("user_id", userId).commit();
    return t;
  }
}
