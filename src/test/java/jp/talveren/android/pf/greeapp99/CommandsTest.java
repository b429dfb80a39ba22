/*
 * Drives MainActivity's WebView the way its page does, through reflection on the JavaScript
 * interfaces. Commands go through GreeCommand.send with a numbered callback name. The reply is
 * read back from the last JavaScript the WebView evaluated, parsed from the form cbN({...}). Sound
 * tests place a temporary sounds folder and media info before the activity starts, and record each
 * player and the thread that created it. Each test calls startLoggedIn first, which clears the
 * started activities so later checks see only what the command starts.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.auth.SetupActivity;
import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.util.Scheme;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.webviewapp.WebViewAppInfo;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;
import net.talveren.asdk.core.webviewapp.WebViewAppWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

/**
 * The web page's commands, sent through the WebView's command bridge as the page sends them, and the
 * page's JavaScript interfaces, each with what the page's callback gets.
 */
public class CommandsTest extends AppTestBase {

  private ActivityController<MainActivity> mController;
  private MainActivity mMain;
  private WebViewAppWebView mWebView;
  /**
   * The counter behind callback names cb1, cb2 and so on, so that each reply can be matched to its
   * own call.
   */
  private int mCalls;
  /**
   * These lists are written by the thread that creates each player and read by the test thread,
   * hence the thread-safe list type.
   */
  private final List<ShadowMediaPlayer> mPlayers = new CopyOnWriteArrayList<>();
  private final List<Thread> mSoundThreads = new CopyOnWriteArrayList<>();
  private File mSounds;

  /** Starts the app for a user who logged in before, and waits for the home page. */
  private void startLoggedIn() throws Exception {
    String[] t = sServer.login.issueAccessToken("1001");
    RuntimeEnvironment.getApplication().getSharedPreferences("net.talveren.asdk.oauth", 0).edit()
        .putString("oauth_token", t[0]).putString("oauth_token_secret", t[1]).putString("user_id", "1001").commit();
    mController = Robolectric.buildActivity(MainActivity.class).setup();
    mMain = mController.get();
    mWebView = mMain.findViewById(R.id.webView);
    waitFor(() -> WebViewAppInfo.getGreePfUrl().equals(shadowOf(mWebView).getLastLoadedUrl()));
    // Clearing what the startup started means getNextStartedActivity later returns only what a
    // command started.
    shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
  }

  /** Sounds "bgm" and "se" under assetsSoundsPath, with the media info the host would find in them. */
  private void putSounds() throws Exception {
    mSounds = Files.createTempDirectory("sounds").toFile();
    for (String name : new String[] {"bgm", "se"}) {
      File file = new File(mSounds, name + ".m4a");
      Files.write(file.toPath(), new byte[] {0});
      // Each one-byte file is registered with a 60000 ms duration and no preparation delay, so the
      // shadow player accepts it as a data source.
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(60000, 0));
    }
    // The trailing slash matters because the sound path is this folder plus the name plus .m4a, as
    // the bgm check shows.
    GreePlatform.setOption("assetsSoundsPath", mSounds + "/");
    ShadowMediaPlayer.setCreateListener((player, shadow) -> {
      mPlayers.add(shadow);
      mSoundThreads.add(Thread.currentThread());
    });
  }

  /** Calls a method of one of the WebView's JavaScript interfaces, as the page does. */
  private void call(String iface, String method, Object... args) throws Exception {
    Object target = shadowOf(mWebView).getJavascriptInterface(iface);
    // Every declared method with that name is invoked with the same arguments, so the arguments
    // must fit each one.
    for (Method m : target.getClass().getDeclaredMethods()) {
      if (m.getName().equals(method)) {
        m.setAccessible(true);
        m.invoke(target, args);
      }
    }
    // Running the main looper afterwards lets work the call posted to the main thread finish
    // before the checks.
    shadowOf(android.os.Looper.getMainLooper()).idle();
  }

  /** Sends a command with a callback of its own; returns the callback's name. */
  private String post(String command, String params) throws Exception {
    String cb = "cb" + (++mCalls);
    call("GreeCommand", "send", command, new JSONObject(params).put("callback", cb).toString());
    return cb;
  }

  /** Waits for the page's callback and returns what it got. */
  private JSONObject result(String cb) throws Exception {
    waitFor(() -> {
      String js = shadowOf(mWebView).getLastEvaluatedJavascript();
      // Only the latest evaluated script is checked, so a later evaluation can hide an earlier
      // reply.
      return js != null && js.startsWith(cb + "(");
    });
    String js = shadowOf(mWebView).getLastEvaluatedJavascript();
    // Removing the callback name plus the opening parenthesis and the final parenthesis leaves the
    // JSON argument: cb3({"result":"success"}) gives {"result":"success"}.
    return new JSONObject(js.substring(cb.length() + 1, js.length() - 1));
  }

  private JSONObject send(String command, String params) throws Exception {
    return result(post(command, params));
  }

  private static void assertFail(String message, JSONObject result) throws Exception {
    assertEquals("fail", result.getString("result"));
    // A failed command reports result fail, with its message under param.data.errorMessage.
    assertEquals(message, result.getJSONObject("param").getJSONObject("data").getString("errorMessage"));
  }

  @Test
  public void bgmPlaysASoundUnderAssetsSoundsPathAndStops() throws Exception {
    putSounds();
    startLoggedIn();

    // The params use single quotes and unquoted keys, which org.json's JSONObject accepts.
    assertEquals("success", send("control_sound", "{type:'BGM',action:'play',name:'bgm',volume:'0.5'}").getString("result"));
    ShadowMediaPlayer bgm = mPlayers.get(0);
    assertEquals(State.STARTED, bgm.getState());
    assertEquals(DataSource.toDataSource(mSounds + "/bgm.m4a"), bgm.getDataSource());

    // Stop is sent without a callback, so the test waits on the player's state instead of a reply.
    call("GreeCommand", "send", "control_sound", "{type:'BGM',action:'stop'}");
    waitFor(() -> bgm.getState() == State.END);

    // The sound thread ends with the screen.
    mController.pause().stop().destroy();
    // The sound thread recorded when the first player was created must end once the activity is
    // destroyed.
    waitFor(() -> !mSoundThreads.get(0).isAlive());
  }

  @Test
  public void soundFailsWithTheCodesMessage() throws Exception {
    putSounds();
    startLoggedIn();

    assertFail("invalid file name pattern", send("control_sound", "{type:'BGM',action:'play',name:'../bgm'}"));
    assertFail("file not found", send("control_sound", "{type:'BGM',action:'play',name:'nosuch'}"));
    assertFail("invalid parameter", send("control_sound", "{type:'BGM',action:'play',name:'bgm',volume:'2'}"));
    // Four sound effects play at once; the fifth fails for lack of channels.
    for (int i = 0; i < 4; i++) {
      assertEquals("success", send("control_sound", "{type:'SE',action:'play',name:'se'}").getString("result"));
    }
    assertFail("exceeded SE channels", send("control_sound", "{type:'SE',action:'play',name:'se'}"));
  }

  @Test
  public void depositOpensTheCoinPopupAndCallsBackWhenTheWindowHasFocusAgain() throws Exception {
    startLoggedIn();

    String cb = post("show_deposit_product_dialog", "{}");
    Dialog popup = ShadowDialog.getLatestDialog();
    assertTrue(popup.isShowing());
    // The page's view hears the focus it loses to the popup, as any view does.
    mWebView.setPressed(true);
    mWebView.onWindowFocusChanged(false);
    // Losing window focus clears the pressed state, as it does for any view.
    assertFalse(mWebView.isPressed());
    WebView coin = (WebView) ((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(Url.getCoinUrl(), shadowOf(coin).getLastLoadedUrl());
    // No reply is sent while the popup is still showing.
    assertNull(shadowOf(mWebView).getLastEvaluatedJavascript());

    popup.dismiss();
    mWebView.onWindowFocusChanged(true);
    // The reply to the deposit command is an empty JSON object.
    assertEquals(0, result(cb).length());
  }

  @Test
  public void logoutLeavesWithoutTokenForTheLoginScreen() throws Exception {
    startLoggedIn();

    post("logout", "{}");

    assertNull(Authorizer.getOAuthAccessToken());
    Intent next = shadowOf(mMain).getNextStartedActivityForResult().intent;
    assertEquals(WebViewAppLoginActivity.class.getName(), next.getComponent().getClassName());
  }

  @Test
  public void needUpgradeEndsWithSuccessAndANewSession() throws Exception {
    startLoggedIn();

    String cb = post("need_upgrade", "{target_grade:'2',callback_url:'/after'}");
    Intent setup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(SetupActivity.class.getName(), setup.getComponent().getClassName());
    // The setup screen's URL is the upgrade URL followed by the requested target_grade.
    assertTrue(setup.getStringExtra("url").startsWith(Url.getUpgradeUrl() + "&target_grade=2"));
    // The upgrade page ends by going to the reopen scheme.
    SetupActivity page = Robolectric.buildActivity(SetupActivity.class, setup).setup().get();
    WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Scheme.getReopenScheme());

    // After the reopen scheme, the reply carries success and the callback_url that was sent.
    JSONObject res = result(cb);
    assertEquals("success", res.getString("result"));
    assertEquals("/after", res.getString("callback_url"));
    Matcher session = Pattern.compile("gssid=(\\w+)").matcher(CookieStorage.getCookieFor(Url.getCookieDomain()));
    assertTrue(session.find());
    // The new gssid cookie must be a session that the server maps to user 1001.
    assertEquals("1001", sServer.commands.sessions.get(session.group(1)));
  }

  @Test
  public void confirmDepositOrderFindsNoReceipt() throws Exception {
    startLoggedIn();

    // With no order left unsent, this command replies noreceipt.
    assertEquals("noreceipt", send("confirm_deposit_order_sending", "{}").getString("result"));
  }

  @Test
  public void moveToMarketOpensTheAppsMarketPage() throws Exception {
    startLoggedIn();

    call("monApp", "moveToMarket");

    Intent market = shadowOf(mMain).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, market.getAction());
    // The market intent names the app by its package in the id query parameter.
    assertEquals(mMain.getPackageName(), market.getData().getQueryParameter("id"));
  }

  @Test
  public void reloadPopupLocalGoesBackOrRestartsTheHomePage() throws Exception {
    startLoggedIn();

    // When the WebView can go back, the command goes back. When it cannot, the command loads the
    // home page, even while another page is showing.
    shadowOf(mWebView).setCanGoBack(true);
    call("GreePlatformSDK", "onReloadPopupLocal");
    assertEquals(1, shadowOf(mWebView).getGoBackInvocations());

    shadowOf(mWebView).setCanGoBack(false);
    mWebView.loadUrl(Url.getNoticeUrl());
    call("GreePlatformSDK", "onReloadPopupLocal");
    assertEquals(WebViewAppInfo.getGreePfUrl(), shadowOf(mWebView).getLastLoadedUrl());
  }
}
