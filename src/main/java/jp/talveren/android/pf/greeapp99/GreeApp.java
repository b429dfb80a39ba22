package jp.talveren.android.pf.greeapp99;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import net.talveren.asdk.api.GreePlatform;

/**
 * The application: it sets up the platform from its configuration before any screen starts.
 */
public class GreeApp extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    // Both set-up calls run in Application.onCreate, so they are done before any Activity, service
    // or receiver of the app starts.
    FirebaseApp.initializeApp(this);
    // The platform reads its settings from this XML resource, clearing those of any earlier call.
    GreePlatform.initialize(this, R.xml.gree_platform_configuration);
  }
}
