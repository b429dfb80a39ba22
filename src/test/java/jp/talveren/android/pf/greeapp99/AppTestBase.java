package jp.talveren.android.pf.greeapp99;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.standin.PlatformServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app's tests as Android starts the app (the Application first), with the platform
 * stand-in on the port that stubs/res names for images, and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

  /** The port stubs/res names for images; standin.port moves it for a run beside another. */
  static final int STAND_IN_PORT = Integer.getInteger("standin.port", 18080);
  static PlatformServer sServer;

  @Before
  public void pointAtStandIn() throws Exception {
    // The server is static: it starts with the first test in the JVM and is shared by every later
    // one.
    if (sServer == null) {
      sServer = PlatformServer.start(STAND_IN_PORT);
    }
    // Set before every test so the app's requests always go to this server.
    GreePlatform.setOption("serverUrl", sServer.url());
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
  }

  /** Runs the main looper until the condition holds, for work that crosses threads. */
  static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // About 200 × 25 ms = 5 s of sleeping in all, plus the time idling takes, before the wait
    // gives up.
    for (int i = 0; i < 200; i++) {
      // Idling runs the tasks other threads posted to the main looper, which is where their
      // results arrive.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      Thread.sleep(25);
    }
    throw new AssertionError("timed out");
  }
}
