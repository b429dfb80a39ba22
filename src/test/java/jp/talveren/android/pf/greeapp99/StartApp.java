/*
 * Runs the app's start once and prints each screen the user would see. It prints the login screen,
 * taps its guest button, passes the login's result back to MainActivity, and prints the home page
 * once its WebView has a URL. When no login is requested, as after a stored token, it prints
 * MainActivity alone.
 */
package jp.talveren.android.pf.greeapp99;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start: starts the app as Android does, against the platform stand-in, prints what
 * the screen shows, taps the guest button and prints the screen again. Not part of the test run.
 */
public class StartApp extends AppTestBase {

  @Test
  public void start() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
    // No pending login request means main went straight to its page, so only main is printed.
    if (login == null) {
      print(main);
      return;
    }
    WebViewAppLoginActivity screen =
        Robolectric.buildActivity(WebViewAppLoginActivity.class, login.intent).setup().get();
    print(screen);
    screen.findViewById(R.id.webviewapp_native_login_btn).performClick();
    waitFor(screen::isFinishing);
    // The login's own result code is passed back, so a failed login is shown as it would be.
    shadowOf(main).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
    // The second print waits until the WebView reports a URL, so it shows the loaded page.
    waitFor(() -> ((WebView) main.findViewById(R.id.webView)).getUrl() != null);
    print(main);
  }

  private static void print(Activity activity) {
    System.out.println("In front: " + activity.getClass().getName());
    WebView webView = activity.findViewById(R.id.webView);
    if (webView != null) {
      System.out.println("  WebView URL: " + shadowOf(webView).getLastLoadedUrl());
    }
    printViews(activity.getWindow().getDecorView(), "  ");
  }

  private static void printViews(View view, String indent) {
    // An invisible view is skipped together with all its children.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      // Only TextViews, Buttons included, print their text; groups print nothing themselves and
      // are walked depth-first at the same indent.
      System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printViews(((ViewGroup) view).getChildAt(i), indent);
      }
    }
  }
}
