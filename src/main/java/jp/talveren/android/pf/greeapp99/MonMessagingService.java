/*
 * Receives Firebase Cloud Messaging callbacks. Messages with a non-empty data payload are logged
 * and shown as notifications through the platform utility, and other messages are only logged.
 * Each new registration token is handed to the utility for registration.
 */
package jp.talveren.android.pf.greeapp99;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import net.talveren.asdk.api.notifications.fcm.GreeFCMUtil;
import net.talveren.asdk.core.GLog;

public class MonMessagingService extends FirebaseMessagingService {
  private static final String TAG = "WebViewAppSampleMessagingService";

  public MonMessagingService() {
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    GLog.d(TAG, "From: " + remoteMessage.getFrom());

    // Check if message contains a data payload.
    if (remoteMessage.getData().size() > 0) {
      GLog.d(TAG, "Message data payload: " + remoteMessage.getData());

      GreeFCMUtil.showNotification(this.getApplicationContext(), remoteMessage.getData());
    }

  }

  @Override
  public void onNewToken(String s) {
    GreeFCMUtil.register(this.getApplicationContext(), s);
  }
}
