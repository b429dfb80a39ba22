package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class StartTest extends AppTestBase {

  @Test
  public void startWithoutTokenShowsBothBarsAndOpensTheLoginScreen() {
    assertNotNull(GreePlatform.instance());
    assertEquals("99", CoreData.get("applicationId"));

    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    LinearLayout top = main.findViewById(R.id.top_custombar);
    LinearLayout bottom = main.findViewById(R.id.bottom_custombar);
    assertTrue(top.getChildAt(0) instanceof MonTopCustomBar);
    assertTrue(bottom.getChildAt(0) instanceof MonBottomCustomBar);

    Intent next = shadowOf(main).getNextStartedActivity();
    assertEquals(WebViewAppLoginActivity.class.getName(), next.getComponent().getClassName());
    WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class, next).setup().get();
    assertNotNull(login.findViewById(R.id.webviewapp_native_login_btn));
  }

  @Test
  public void firstPageUrlIsPostedToWithItsOwnQueryKept() throws Exception {
    String[] t = sServer.login.issueAccessToken("1001");
    RuntimeEnvironment.getApplication().getSharedPreferences("net.talveren.asdk.oauth", 0).edit()
        .putString("oauth_token", t[0]).putString("oauth_token_secret", t[1]).putString("user_id", "1001").commit();
    String page = sServer.url() + "/pf/first?from=app";
    GreePlatform.setOption("firstPageURL", page);

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The host's WebView drops a POST; its provider records the URL on the way.
    WebView webView = main.findViewById(R.id.webView);
    Object provider = ReflectionHelpers.getField(webView, "mProvider");
    Class<?> type = Class.forName("android.webkit.WebViewProvider");
    List<String> posted = new CopyOnWriteArrayList<>();
    ReflectionHelpers.setField(webView, "mProvider", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          if (method.getName().equals("postUrl")) {
            posted.add((String) args[0]);
          }
          return method.invoke(provider, args);
        }));

    waitFor(() -> !posted.isEmpty());
    assertTrue(posted.get(0), posted.get(0).startsWith(page + "&use_iframe=false&X-GREE-User-Agent="));
  }
}
