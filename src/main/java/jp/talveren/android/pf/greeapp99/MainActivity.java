/*
 * Runs the web app inside the base activity's WebView. On creation it copies the session cookies
 * of the platform cookie domain to two external domains and turns off the WebView cache. It also
 * enables JavaScript and wide viewport and registers two JavaScript bridges, "monApp" and
 * "AdjustBridge". onPause and onResume share mPauseTime: returning after more than pause_interval
 * milliseconds reloads the platform start URL. The custom bars are built on first request and
 * reused after that.
 */
package jp.talveren.android.pf.greeapp99;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.adjust.sdk.webbridge.AdjustBridge;
import com.google.firebase.iid.FirebaseInstanceId;

import net.talveren.asdk.api.notifications.fcm.GreeFCMUtil;
import net.talveren.asdk.api.webviewapp.WebViewAppActivity;
import net.talveren.asdk.api.webviewapp.WebViewAppCustomBarBase;
import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.webviewapp.WebViewAppInfo;
import net.talveren.asdk.core.webviewapp.WebViewAppWebView;

public class MainActivity extends WebViewAppActivity
{
  protected long mPauseTime = 0;
  protected Boolean mIsRunning;

  private final int BOTTOM_CUSTOMBAR_MARGIN = 40;
  private boolean isCreated = false;

  private MonTopCustomBar mTopBar = null;
  private MonBottomCustomBar mBottomBar = null;

  /**
  * @inheritdoc
  */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.mWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

    String domain = Url.getCookieDomain();
    String cookie = CookieStorage.getCookieFor(domain);
    // Splitting on ";" stores each name=value pair separately: "a=1; b=2" yields "a=1;" and "b=2;"
    // after the trim.
    String cookies[] = cookie.split(";");

    for(int i = 0; i < cookies.length; i++) {
      String lineText = (cookies[i] + ";").trim();
      CookieStorage.setCookie(Url.getCookieExternalDomain("gree-apps.net"),lineText);
      CookieStorage.setCookie(Url.getCookieExternalDomain("gree-dev.net"),lineText);
    }

    // Called once, after every pair has been set for both domains.
    CookieStorage.sync();
    // Starting the clock here means the first onResume right after creation sees almost no elapsed
    // time and does not reload.
    mPauseTime = System.currentTimeMillis();

    // set WebView options
    this.mWebView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
    this.mWebView.getSettings().setUseWideViewPort(true);
    this.mWebView.getSettings().setLoadWithOverviewMode(true);
    this.mWebView.getSettings().setJavaScriptEnabled(true);

    // Added before any page loads, since an interface added with addJavascriptInterface only
    // appears in pages loaded afterwards.
    setJSInterface();

    // Firebase token
    GreeFCMUtil.setToken(FirebaseInstanceId.getInstance().getToken());
    // Registers the Adjust bridge with the application and exposes it to page scripts as
    // "AdjustBridge".
    AdjustBridge.registerAndGetInstance(getApplication(), mWebView);
    mWebView.addJavascriptInterface(AdjustBridge.getDefaultInstance(), "AdjustBridge");

    // Remote debugging of web contents stays on unless the stored mode is "production".
    WebViewAppWebView.setWebContentsDebuggingEnabled(!isProduction());
  }

  @Override
  public void onLoginSuccess(String userId){
    String userGreeId  = Core.getInstance().getLocalUser().getId();

    super.onLoginSuccess(userId);
  }

  @Override protected void onStart()
  {
    super.onStart();
  }

  @Override protected void onStop()
  {
    super.onStop();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onResume(){
    super.onResume();

    // Elapsed time is in milliseconds: if pause_interval were 60000, coming back after 90 seconds
    // would reload the start page and coming back after 30 seconds would keep the current one.
    if (System.currentTimeMillis() - mPauseTime > getResources().getInteger(R.integer.pause_interval)){
      mWebView.loadUrl(WebViewAppInfo.getGreePfUrl());
    }
    mIsRunning= true;
  }

  @Override
  public void onPause() {
    // The time away is measured from here, which onResume compares against pause_interval.
    mPauseTime = System.currentTimeMillis();
    super.onPause();
    mIsRunning = false;
  }

  @Override
  protected void onDestroy(){


    super.onDestroy();
  }

  private static boolean isProduction() {
    final String DEVELOP_MODE = "developmentMode";
    String developmentMode = CoreData.get(DEVELOP_MODE);
    String productionModeName = "production";
    // Calling equals on the literal makes a missing mode give false, so debugging is enabled.
    return productionModeName.equals(developmentMode);
  }



  /**
   * @brief Add customization to the custom top bar.
   */
  @Override
  protected WebViewAppCustomBarBase getTopCustomBar() {
    // Lazy creation means every call returns the same bar.
    if (mTopBar == null) {
      mTopBar = new MonTopCustomBar(this);
    }
    return mTopBar;
  }

  @Override
  public WebViewAppCustomBarBase getBottomCustomBar()
  {
    if(mBottomBar == null){
      mBottomBar = new MonBottomCustomBar(this);
    }
    return mBottomBar;
  }

  private void setJSInterface() {
    final MainActivity ctx = this;

      Object jsIface = new Object() {
	      // Only methods marked @JavascriptInterface can be called from page scripts.
	      @JavascriptInterface
	      public void moveToMarket(){
	        // Opens this app's Play Store page; if no app can handle the link, the call does
	        // nothing.
	        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + ctx.getPackageName());
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        try {
	          startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	        }
	      }

        @JavascriptInterface
        public void trackEvent(String category, int value, double price, String currencyCode, String eventName) {

        }
      };
	  	mWebView.addJavascriptInterface(jsIface, "monApp");
  }
}
