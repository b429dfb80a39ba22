/*
 * Checks what a start does. With no stored token, the SDK is set up for application "99", both
 * custom bars are placed, and the login screen is opened. With a stored token and a firstPageURL
 * option, MainActivity POSTs to that page. PostingWebView is a Robolectric shadow that records
 * each postUrl call, so the test can read the URL that was posted.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

public class StartTest extends AppTestBase {

  @Test
  public void startWithoutTokenShowsBothBarsAndOpensTheLoginScreen() {
    assertNotNull(GreePlatform.instance());
    assertEquals("99", CoreData.get("applicationId"));

    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    LinearLayout top = main.findViewById(R.id.top_custombar);
    LinearLayout bottom = main.findViewById(R.id.bottom_custombar);
    // Each custom bar is expected as the first child of its container.
    assertTrue(top.getChildAt(0) instanceof MonTopCustomBar);
    assertTrue(bottom.getChildAt(0) instanceof MonBottomCustomBar);

    // With no token stored, the first started activity must be the login screen.
    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(WebViewAppLoginActivity.class.getName(), next.getComponent().getClassName());
    WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class, next).setup().get();
    assertNotNull(login.findViewById(R.id.webviewapp_native_login_btn));
  }

  /** The host's WebView drops a POST; this one keeps its URL. */
  @Implements(WebView.class)
  public static class PostingWebView extends ShadowWebView {
    /**
     * Static because Robolectric creates the shadow instances, and a thread-safe list so the test
     * can read it while the app posts.
     */
    static final List<String> sPosted = new CopyOnWriteArrayList<>();

    @Implementation
    protected void postUrl(String url, byte[] postData) {
      sPosted.add(url);
    }
  }

  /**
   * The Config annotation installs PostingWebView for this test only.
   */
  @Test
  @Config(shadows = PostingWebView.class)
  public void firstPageUrlIsPostedToWithItsOwnQueryKept() throws Exception {
    // A stored token makes MainActivity skip the login screen and go straight to the first page.
    String[] t = sServer.login.issueAccessToken("1001");
    RuntimeEnvironment.getApplication().getSharedPreferences("net.talveren.asdk.oauth", 0).edit()
        .putString("oauth_token", t[0]).putString("oauth_token_secret", t[1]).putString("user_id", "1001").commit();
    // The page URL already has a query, so the app's parameters must follow with '&' rather than
    // start a second '?'.
    String page = sServer.url() + "/pf/first?from=app";
    GreePlatform.setOption("firstPageURL", page);

    Robolectric.buildActivity(MainActivity.class).setup();

    waitFor(() -> !PostingWebView.sPosted.isEmpty());
    String posted = PostingWebView.sPosted.get(0);
    // The posted URL is also passed as the assertion message, so a failure shows what was actually
    // posted.
    assertTrue(posted, posted.startsWith(page + "&use_iframe=false&X-GREE-User-Agent="));
  }
}
