/*
 * Tests push and local notifications end to end. A push token is registered with the server for
 * the logged-in user, pushes are shown or dropped, and an alarm broadcast is posted. Messages are
 * fed to a freshly created MonMessagingService, and the posted notifications are read from
 * Robolectric's NotificationManager shadow. logIn stores a server-issued token and calls
 * notifyAuthorized, so code waiting for authorization runs without going through a login screen.
 */
package jp.talveren.android.pf.greeapp99;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.notifications.fcm.GreeFCMUtil;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.AuthorizerCore;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.notifications.RelayActivity;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;
import net.talveren.standin.NotificationRoutes;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends AppTestBase {

  /**
   * Path of the push key registration endpoint, whose request count shows how many registrations
   * were sent.
   */
  private static final String REGISTER_PATH = "/open/api/rest/registerpnkey/@me/@self/@app";

  private final Application mApp = RuntimeEnvironment.getApplication();
  private final ShadowNotificationManager mNotifications =
      shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));

  /** Leaves the user as a finished login does: the token kept, the user authorized. */
  private void logIn(String userId) {
    String[] t = sServer.login.issueAccessToken(userId);
    mApp.getSharedPreferences("net.talveren.asdk.oauth", Context.MODE_PRIVATE).edit()
        .putString("oauth_token", t[0]).putString("oauth_token_secret", t[1]).putString("user_id", userId).commit();
    ((AuthorizerCore) Injector.getInstance(IAuthorizer.class)).notifyAuthorized();
  }

  private MonMessagingService service() {
    // Each call creates a new service instance, as the system would for each delivery.
    return Robolectric.buildService(MonMessagingService.class).create().get();
  }

  /**
   * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException when
   * reading the missing value.
   */
  private static RemoteMessage push(String... keysAndValues) {
    Bundle data = new Bundle();
    for (int i = 0; i < keysAndValues.length; i += 2) {
      data.putString(keysAndValues[i], keysAndValues[i + 1]);
    }
    return new RemoteMessage(data);
  }

  private static String title(Notification n) {
    return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
  }

  @Test
  public void tokenKeptBeforeLoginIsRegisteredWhenTheGuestLogsIn() throws Exception {
    // A fixed ANDROID_ID makes the registered device_id predictable.
    Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    Map<String, Map<String, String>> keys = sServer.notifications.pushKeys;
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    WebViewAppLoginActivity login = Robolectric.buildActivity(WebViewAppLoginActivity.class,
        shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

    // The token arrives before anyone is logged in, so it has to be kept and sent once the guest
    // login finishes.
    service().onNewToken("token-before-login");
    login.findViewById(R.id.webviewapp_native_login_btn).performClick();
    waitFor(login::isFinishing);
    String userId = Injector.getInstance(IAuthorizer.class).getOAuthUserId();
    // Registration happens after the login asynchronously, and the server keys the registered
    // fields by user id.
    waitFor(() -> keys.containsKey(userId));
    assertEquals("token-before-login", keys.get(userId).get("notification_key"));
    assertEquals("android", keys.get(userId).get("device"));
    assertEquals("a1b2c3d4", keys.get(userId).get("device_id"));
    assertEquals("fcm", keys.get(userId).get("type"));

    // An empty token sends nothing; a new one is sent at once.
    int registrations = sServer.requestCount(REGISTER_PATH);
    service().onNewToken("");
    service().onNewToken("token-2");
    waitFor(() -> "token-2".equals(keys.get(userId).get("notification_key")));
    // An empty token sends nothing and "token-2" is sent immediately, so exactly one more
    // registration is expected.
    assertEquals(registrations + 1, sServer.requestCount(REGISTER_PATH));
  }

  @Test
  public void pushForTheUserIsShownAndItsTapOpensTheApp() throws Exception {
    logIn("2002");
    // The server will report counts 2 and 3 for this user, and the badge is expected to become
    // their sum, 2 + 3 = 5.
    sServer.notifications.counts.put("2002", new int[] {2, 3});

    service().onMessageReceived(push("in-uid", "2002", "in-type", "4", "in-title", "Your turn"));

    // A push without an icon is posted before onMessageReceived returns, so no wait is needed
    // here, unlike the icon case below.
    assertEquals(1, mNotifications.size());
    Notification n = mNotifications.getAllNotifications().get(0);
    assertEquals("Your turn", title(n));
    assertEquals(R.drawable.gree_notification_logo, n.getSmallIcon().getResId());
    assertEquals(GreeFCMUtil.NOTIFICATION_CHANNEL_ID_GENERAL, n.getChannelId());
    waitFor(() -> GreePlatform.getBadgeValues() == 5);

    // A tap goes to RelayActivity, which starts MainActivity with the started-from-notification
    // extra and finishes.
    Intent relayIntent = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(RelayActivity.class.getName(), relayIntent.getComponent().getClassName());
    RelayActivity relay = Robolectric.buildActivity(RelayActivity.class, relayIntent).setup().get();
    Intent started = shadowOf(relay).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    assertTrue(started.getBooleanExtra("gree:started_from_notification", false));
    assertTrue(relay.isFinishing());
  }

  @Test
  public void pushWithIconTokenIsShownWithTheDownloadedIcon() throws Exception {
    logIn("2003");

    service().onMessageReceived(push("in-uid", "2003", "in-type", "4", "in-title", "Gift",
        "in-iflag", "2", "in-itoken", sServer.url() + NotificationRoutes.ICON_PATH));
    waitFor(() -> mNotifications.size() == 1);

    Notification n = mNotifications.getAllNotifications().get(0);
    assertEquals("Gift", title(n));
    assertEquals(R.drawable.gree_notification_logo, n.getSmallIcon().getResId());
    Bitmap icon = ((BitmapDrawable) n.getLargeIcon().loadDrawable(mApp)).getBitmap();
    assertEquals(NotificationRoutes.ICON_SIZE, icon.getWidth());
    // The icon's size and one sampled pixel must match what the server served, so the downloaded
    // image itself is used.
    assertEquals(NotificationRoutes.ICON_COLOR, icon.getPixel(12, 12));
  }

  @Test
  public void pushesForAnotherUserOrOfUnshownTypesAreDropped() throws Exception {
    logIn("2004");
    MonMessagingService service = service();

    service.onMessageReceived(push("in-uid", "9999", "in-type", "4", "in-title", "Not yours"));
    // Type 4 is shown in the earlier tests, while these types, including a non-number, must each
    // be dropped even for the right user.
    for (String type : new String[] {"1", "2", "3", "x"}) {
      service.onMessageReceived(push("in-uid", "2004", "in-type", type, "in-title", "Type " + type));
    }
    waitFor(() -> true);

    assertEquals(0, mNotifications.size());
  }

  @Test
  public void alarmBroadcastPostsItsNotificationUnderItsId() throws Exception {
    // An explicit package keeps the broadcast inside the app. notifyId becomes the notification
    // id, so it is looked up under 7 below.
    Intent alarm = new Intent("net.talveren.asdk.api.alarm.SCHEDULED_NOTIFICATION").setPackage(mApp.getPackageName())
        .putExtra("notifyId", 7).putExtra("title", "Energy full").putExtra("message", "Come back and play")
        .putExtra("barMessage", "Energy full!");
    mApp.sendBroadcast(alarm);
    waitFor(() -> mNotifications.size() == 1);

    Notification n = mNotifications.getNotification(7);
    assertEquals("Energy full", title(n));
    assertEquals("Come back and play", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // Alarm notifications go to the general channel, and their tap opens MainActivity directly,
    // without a relay.
    assertEquals("general", n.getChannelId());
    Intent tap = shadowOf(n.contentIntent).getSavedIntent();
    assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
  }
}
