package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
}
