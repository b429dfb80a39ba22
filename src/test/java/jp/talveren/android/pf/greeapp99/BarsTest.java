/*
 * Drives MainActivity's bar buttons, its WebView callbacks and its incoming links, and checks what
 * each one starts or loads. Each test first stores an access token so the activity starts logged
 * in, then waits for the first page it should load. Screens started for a result are taken one at
 * a time with nextScreen, then built as Dashboard activities and closed. Their result is handed
 * back through receiveResult, as Android would return it. Network state is changed through the
 * ConnectivityManager shadow, which is what Util.isNetworkConnected reads.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.ui.Dashboard;
import net.talveren.asdk.core.util.Scheme;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.webviewapp.WebViewAppInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

public class BarsTest extends AppTestBase {

  @Test
  public void barButtonsOpenTheirScreensAndDriveTheWebView() throws Exception {
    // A null intent means no link, so the home page is the first load.
    MainActivity main = startLoggedIn(null, WebViewAppInfo.getGreePfUrl()).get();
    ShadowActivity shadowMain = shadowOf(main);
    WebView webView = main.findViewById(R.id.webView);
    ShadowWebView web = shadowOf(webView);

    // Each pair is a button id and the number that Url.getDashboardUrl takes for the screen that
    // button must open.
    int[][] dashboards = {{R.id.bar_setting, 6}, {R.id.bar_community, 8}, {R.id.bar_help, 10},
        {R.id.bar_policy, 11}, {R.id.bar_payment_history, 12}, {R.id.bar_version, 13}, {R.id.bar_menu, 14}};
    for (int[] button : dashboards) {
      main.findViewById(button[0]).performClick();
      // nextScreen takes the started activity off the queue, so each click is checked against its
      // own screen.
      nextScreen(shadowMain, Url.getDashboardUrl(button[1]));
    }
    main.findViewById(R.id.bar_deposit).performClick();
    // The deposit button opens a dialog rather than a screen; the dialog's content view holds the
    // coin WebView as its first child.
    WebView coins = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(Url.getCoinUrl(), shadowOf(coins).getLastLoadedUrl());
    main.findViewById(R.id.bar_deposit_history).performClick();
    nextScreen(shadowMain, Url.getCoinUrl() + "history");
    main.findViewById(R.id.bar_notice).performClick();
    // The notice intent is kept so the screen's result can be returned for it later.
    Intent notice = nextScreen(shadowMain, Url.getNoticeUrl());

    // Two history entries give back and forward somewhere to go; only the number of calls is
    // checked.
    web.pushEntryToHistory(WebViewAppInfo.getGreePfUrl());
    web.pushEntryToHistory(sServer.url() + "/games/second");
    main.findViewById(R.id.bar_back).performClick();
    main.findViewById(R.id.bar_forward).performClick();
    assertEquals(1, web.getGoBackInvocations());
    assertEquals(1, web.getGoForwardInvocations());
    webView.scrollTo(0, 40);
    main.findViewById(R.id.bar_top).performClick();
    assertEquals(0, webView.getScrollY());
    main.findViewById(R.id.bar_reload).performClick();
    // Reload is done by loading a javascript: URL, not by a plain reload.
    assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));

    // The notice page closes with a callback URL: the app's WebView loads it.
    String callback = sServer.url() + "/games/after-notice";
    Dashboard screen = Robolectric.buildActivity(Dashboard.class, notice).setup().get();
    closePage(screen, "{\"callback_url\":\"" + callback + "\"}");
    assertTrue(screen.isFinishing());
    // The result is matched to the request through the notice intent; MainActivity then loads the
    // callback URL from the result.
    shadowMain.receiveResult(notice, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    assertEquals(callback, web.getLastLoadedUrl());
  }

  @Test
  public void pageEventsReachBothBarsAndTheLinkAndALongPauseLoadTheirPages() throws Exception {
    String link = sServer.url() + "/games/event";
    Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("greeapp99://start"))
        .putExtra("greeArgs", "{\"url\":\"" + link + "\"}");
    // startLoggedIn waits for the link's URL, which shows the start link replaces the home page as
    // the first load.
    ActivityController<MainActivity> controller = startLoggedIn(start, link);
    MainActivity main = controller.get();
    WebView webView = main.findViewById(R.id.webView);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    View reload = main.findViewById(R.id.bar_reload);
    View help = main.findViewById(R.id.bar_help);
    TextView badge = main.findViewById(R.id.bar_badge);

    // The greeappopen link reaches the app too, and loads its URL.
    Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("greeappopen99://start"))
        .putExtra("greeArgs", "{\"url\":\"" + link + "/open\"}");
    // The manifest sends the greeappopen99 scheme to MainActivity as well.
    assertEquals(MainActivity.class.getName(), main.getPackageManager().resolveActivity(open, 0).activityInfo.name);
    // newIntent delivers the link to the activity that is already running, and the activity loads
    // the link's URL.
    controller.newIntent(open);
    assertEquals(link + "/open", shadowOf(webView).getLastLoadedUrl());

    // While a page loads, reload and help are disabled and the badge is empty. Both when the page
    // finishes and when it fails with an error, they are enabled again, and finishing also fills
    // the badge.
    client.onPageStarted(webView, link, null);
    assertFalse(reload.isEnabled());
    assertFalse(help.isEnabled());
    assertEquals("", badge.getText().toString());
    client.onPageFinished(webView, link);
    assertTrue(reload.isEnabled());
    assertTrue(help.isEnabled());
    assertEquals(String.valueOf(GreePlatform.getBadgeValues()), badge.getText().toString());
    client.onPageStarted(webView, link, null);
    client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", link);
    assertTrue(reload.isEnabled());
    assertTrue(help.isEnabled());

    WebView.WebViewTransport transport = webView.new WebViewTransport();
    Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
    // Returning true and filling the transport with a new WebView lets the page open a window of
    // its own.
    assertTrue(shadowOf(webView).getWebChromeClient().onCreateWindow(webView, false, true, message));
    assertNotNull(transport.getWebView());
    assertNotSame(webView, transport.getWebView());

    // A touch arms the network check; offline, the next resource load shows the error dialog once.
    webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    // setNetwork returns the old network so it can be restored afterwards; the second resource
    // load does not show a second dialog.
    NetworkInfo online = setNetwork(offline());
    client.onLoadResource(webView, link + "/a.png");
    client.onLoadResource(webView, link + "/b.png");
    assertEquals(1, ShadowDialog.getShownDialogs().size());
    setNetwork(online);

    // The app's System.currentTimeMillis is the real clock here (app classes aren't instrumented),
    // so the pause is made long by moving its start back.
    controller.pause();
    // Taking pause_interval plus one from the stored pause start makes the pause longer than the
    // interval, so resume loads the home page again.
    main.mPauseTime -= main.getResources().getInteger(R.integer.pause_interval) + 1;
    controller.resume();
    assertEquals(WebViewAppInfo.getGreePfUrl(), shadowOf(webView).getLastLoadedUrl());
  }

  @Test
  public void edgeRules() throws Exception {
    // A link whose url is not http loads the home page instead.
    Intent start = new Intent(Intent.ACTION_VIEW, Uri.parse("greeapp99://start"))
        .putExtra("greeArgs", "{\"url\":\"ftp://elsewhere/x\"}");
    ActivityController<MainActivity> controller = startLoggedIn(start, WebViewAppInfo.getGreePfUrl());
    MainActivity main = controller.get();
    ShadowActivity shadowMain = shadowOf(main);
    WebView webView = main.findViewById(R.id.webView);
    ShadowWebView web = shadowOf(webView);
    WebViewClient client = web.getWebViewClient();

    // A short pause doesn't reload.
    webView.loadUrl(sServer.url() + "/games/stay");
    controller.pause();
    controller.resume();
    assertEquals(sServer.url() + "/games/stay", web.getLastLoadedUrl());

    // A screen closed without a callback URL, or backed out of, loads nothing; dismiss closes one.
    main.findViewById(R.id.bar_help).performClick();
    Intent help = nextScreen(shadowMain, Url.getDashboardUrl(10));
    Dashboard screen = Robolectric.buildActivity(Dashboard.class, help).setup().get();
    // Closing with empty data gives no callback_url, and backing out sends no data, so neither
    // result makes MainActivity load anything.
    closePage(screen, "{}");
    shadowMain.receiveResult(help, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    screen = Robolectric.buildActivity(Dashboard.class, help).setup().get();
    screen.onBackPressed();
    shadowMain.receiveResult(help, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    assertEquals(sServer.url() + "/games/stay", web.getLastLoadedUrl());
    screen = Robolectric.buildActivity(Dashboard.class, help).setup().get();
    // dismiss is static and closes whichever screen is open.
    Dashboard.dismiss();
    assertTrue(screen.isFinishing());

    // Offline: an unarmed resource load shows nothing; a bar button opens no screen, only the dialog.
    setNetwork(offline());
    client.onLoadResource(webView, sServer.url() + "/games/a.png");
    assertEquals(0, ShadowDialog.getShownDialogs().size());
    main.findViewById(R.id.bar_policy).performClick();
    // Any work the click posts to the main looper runs before the checks.
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowMain.getNextStartedActivityForResult());
    // Offline, the bar button shows the error dialog in place of its screen.
    assertEquals(1, ShadowDialog.getShownDialogs().size());
  }

  /** Starts MainActivity for a user who logged in before, and waits for its first page. */
  private static ActivityController<MainActivity> startLoggedIn(Intent intent, String firstPage) throws Exception {
    // The token comes back as a pair of token and secret. Committing it synchronously to the SDK's
    // oauth preferences before the build makes the activity start already logged in.
    String[] token = sServer.login.issueAccessToken("1001");
    RuntimeEnvironment.getApplication().getSharedPreferences("net.talveren.asdk.oauth", Context.MODE_PRIVATE)
        .edit().putString("oauth_token", token[0]).putString("oauth_token_secret", token[1])
        .putString("user_id", "1001").commit();
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    ShadowWebView web = shadowOf((WebView) controller.get().findViewById(R.id.webView));
    // The first load crosses threads, so the test runs the main looper until the expected URL is
    // loaded.
    waitFor(() -> firstPage.equals(web.getLastLoadedUrl()));
    return controller;
  }

  private static Intent nextScreen(ShadowActivity main, String url) {
    // Each screen must be started for a result with request code 1 and carry its page in the url
    // extra.
    ShadowActivity.IntentForResult next = main.getNextStartedActivityForResult();
    assertEquals(1, next.requestCode);
    assertEquals(Dashboard.class.getName(), next.intent.getComponent().getClassName());
    assertEquals(url, next.intent.getStringExtra("url"));
    return next.intent;
  }

  /** The screen's page goes to the close scheme with its data. */
  private static void closePage(Dashboard screen, String data) {
    WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    // Going to the close scheme with the data URL-encoded in ?data= is handed to the screen's
    // WebViewClient the same way a page's navigation would be.
    shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Scheme.getCloseScheme() + "?data=" + Uri.encode(data));
  }

  private static NetworkInfo offline() {
    // A network that is disconnected but not null, so the check fails on isConnected and not on a
    // missing network.
    return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
  }

  /** Sets the active network, giving back the one before. */
  private static NetworkInfo setNetwork(NetworkInfo info) {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo before = cm.getActiveNetworkInfo();
    shadowOf(cm).setActiveNetworkInfo(info);
    return before;
  }
}
