/*
 * Hosts a web application inside a custom WebView and connects it to the platform's login, payment
 * and sound features. Startup sets cookies, configures the WebView and runs the authorization
 * chain: authLogin leads to the login screen or to authorization, and then to startWebApplication.
 * That last step loads the home URL, posts generated data, or loads a URL taken from the launch
 * intent. Commands from the page arrive at the inner OnCommandListener. It plays one background
 * track on a dedicated looper thread and short effects on a second looper thread, using a fixed
 * array of channels. Lifecycle callbacks fade the background track out and back in, and the shared
 * flags isActivityBackground and isDeposit coordinate those threads and the deposit popup with
 * window focus.
 */
package net.talveren.asdk.api.webviewapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.talveren.asdk.R;
import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.api.ui.CloseMessage;
import net.talveren.asdk.api.ui.Dashboard;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.Session;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.ui.CommandInterface;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.util.Util;
import net.talveren.asdk.core.wallet.Deposit;
import net.talveren.asdk.core.webviewapp.PostdataGenerator;
import net.talveren.asdk.core.webviewapp.WebViewAppInfo;
import net.talveren.asdk.core.webviewapp.WebViewAppLoginActivity;
import net.talveren.asdk.core.webviewapp.WebViewAppSoundManager;
import net.talveren.asdk.core.webviewapp.WebViewAppUtil;
import net.talveren.asdk.core.webviewapp.WebViewAppWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebViewAppActivityクラス
 *
 */
public class WebViewAppActivity extends Activity implements
    View.OnCreateContextMenuListener, WebViewAppWebViewClient.OnWebViewClientListener {

  /** デバッグタグ */
  private static final String TAG = "WebViewAppActivity";
  /** GREEスキーム */
  private final String GREEAPP_SCHEME = "greeapp"+CoreData.get("applicationId")+"://start";
  /** GREEOPENスキーム */
  private final String GREEAPPOPEN_SCHEME = "greeappopen"+CoreData.get("applicationId")+"://start";
  /** request code: カスタムログイン用 */
  private static final int WEBVIEWAPPSDK_CUSTOM_AUTH_LOGIN = (int) (Math.random() * 2147483642 + 5);
  /** SE同時再生数のデフォルト値 */
  private final String WA_DEFAULT_MAX_SE_NUMBER = "4";
  /** 音声管理オブジェクト(BGM用) */
  private WebViewAppSoundManager mSoundManager = null;
  /** 音声管理オブジェクト(効果音用) */
  private WebViewAppSoundManager[] mSEManagers = null;
  /** ハンドラ(SE用) */
  private Handler soundSeEventHandler;
  /** ハンドラ (BGM用) */
  private Handler soundBgmEventHandler;
  /** SE音管理数 */
  private int mSoundEffectMaxNumber;
  /** Activityがバックグランドで動いているかどうか判定 */
  private boolean isActivityBackground = false;
  /** ハンドラ (UI用) */
  private Handler mUiHandler = null;
  /** WebViewAppWebView */
  protected WebViewAppWebView mWebView = null;
  /** 余白エリア */
  protected TextView mMarginArea = null;
  /** 更新サイトURL表示用TextView */
  protected TextView mCurrentUrlViewer = null;

  /**
   * Read once when the instance is created. When it is "true", onStart resumes the WebView and
   * onStop pauses it; any other or missing value leaves WebView timers running in the background.
   */
  private boolean mIsEnableStopJSTimerInBackground =
      Boolean.parseBoolean(CoreData.get("enableStopJSTimerInBackground", "false"));

  /** POST送信を使うかの判定フラグ */
  private boolean isPostType = false;
  /* 入金ポップアップ起動中 */
  private boolean isDeposit = false;
  /**
   * Created in setUpWebView and reused by the window focus listener to deliver the held deposit
   * callback, so it is null until setUpWebView has run.
   */
  private OnCommandListener mCmdListener = null;
  /**
   * Supplied by subclasses through getTopCustomBar and getBottomCustomBar. Null means no bar is
   * added and no page events are forwarded to it.
   */
  protected WebViewAppCustomBarBase mTopCustomBar;
  protected WebViewAppCustomBarBase mBottomCustomBar;

  /** 画面ロック解除時にBGMをフェードインで再開する */
  private BroadcastReceiver mReceiver = new BroadcastReceiver() {
    // Runs on the main thread but hands the work to the BGM looper thread, so it is ordered with
    // the other BGM commands.
    @Override
    public void onReceive(Context context, Intent intent) {
      // The filter registered in onCreate already limits delivery to this unlock action.
      if (intent.getAction().equals("android.intent.action.USER_PRESENT")) {
        soundBgmEventHandler.post(new Runnable() {
          @Override
          public void run() {
            // Skipped while the activity is in the background, so unlocking the screen over
            // another app does not restart the track; onResume handles the return to the
            // foreground instead.
            if (null != mSoundManager && !isActivityBackground) {
              // The volume is reset to zero first, so resuming does not start at the old level
              // before the fade-in runs.
              mSoundManager.soundSetVolume(0f, 0f);
              mSoundManager.setFadeInDuration(1F);
              mSoundManager.soundResume();
              mSoundManager.soundFadeIn();
            }
          }
        });
      }
    }
  };

  /**
   * onCreate
   *
   * @see android.app.Activity#onCreate(android.os.Bundle)
   */
  @SuppressLint("SetJavaScriptEnabled")
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Recorded for the platform on every creation, marking that the launch went through this
    // activity.
    GreePlatform.setOption("isLaunchFromEntry", "true");

    // Must be requested before setContentView, because window features cannot be added once
    // content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // Subclasses may swap the layout, but it must still contain every view id looked up below:
    // webView, the two bar containers, margin_layout and currentUrl.
    setContentView(getWebViewAppLayoutResource());

    mWebView = (WebViewAppWebView) findViewById(R.id.webView);
    // Exposed to page script as "GreePlatformSDK". Script calls arrive off the UI thread, so the
    // work is posted to mUiHandler, which onCreate assigns before any page is loaded.
    Object jsInterface = new Object() {
      @JavascriptInterface
      public void onReloadPopupLocal() {
        mUiHandler.post(new Runnable() {
          @Override
          public void run() {
            // A reload request from the page steps back in history when it can; otherwise it
            // restarts the whole launch flow through startWebApplication.
            if (mWebView.canGoBack()) {
              mWebView.goBack();
            } else {
              startWebApplication();
            }
          }
        });
      }
    };
    mWebView.addJavascriptInterface(jsInterface, "GreePlatformSDK");

    // A bar is attached only when the subclass returns one. It gets the WebView first, so
    // hasWebView() is true when page events are forwarded to it later.
    mTopCustomBar = getTopCustomBar();
    if (mTopCustomBar != null) {
      mTopCustomBar.setWebView(mWebView);
      LinearLayout topCustomBar = (LinearLayout) findViewById(R.id.top_custombar);
      topCustomBar.addView(mTopCustomBar);
    }

    mBottomCustomBar = getBottomCustomBar();
    if (mBottomCustomBar != null) {
      mBottomCustomBar.setWebView(mWebView);
      LinearLayout bottomCustomBar = (LinearLayout) findViewById(R.id.bottom_custombar);
      bottomCustomBar.addView(mBottomCustomBar);

      // The margin under the WebView is applied only when a bottom bar exists. The configured
      // value is multiplied by the display scale and truncated, e.g. 50 at a scale of 2.0 gives a
      // height of 100 pixels.
      mMarginArea = (TextView) findViewById(R.id.margin_layout);
      mMarginArea.setHeight((int) (getWebViewBottomMargin() * WebViewAppUtil.getDisplayScale(this)));
    }

    mCurrentUrlViewer = (TextView) findViewById(R.id.currentUrl);
    // Created on the main thread, so tasks posted by script and by authorization callbacks run on
    // the UI thread.
    mUiHandler = new Handler();

    // Cookie設定
    setWebViewCookie();

    // POST launch is the default when firstPageURL is non-empty, and enableSamplePost then
    // overrides it. For example, firstPageURL set with enableSamplePost absent gives true, while
    // enableSamplePost "false" gives false; any value other than "true" (ignoring case) parses to
    // false.
    isPostType = !CoreData.get("firstPageURL", "").equals("");
    isPostType = Boolean.valueOf(CoreData.get("enableSamplePost", Boolean.toString(isPostType)));

    // Must run before authLogin, which may load a page right away and relies on the client and
    // command listener already being installed.
    setUpWebView();

    // 本番以外の場合、ロード中の URL を表示させる
    if (!Url.isProduction()) {
      // Non-production builds show the URL of each page as it starts loading; onPageStarted keeps
      // the text current.
      mCurrentUrlViewer.setVisibility(View.VISIBLE);
    }

    // コンテキストメニューを Activity に登録
    registerForContextMenu(mWebView);

    // WebAppの起動を試みる
    authLogin();


    // =============================================
    // Thread and Looper(bgm用)
    // =============================================
    Thread bgmEventThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Looper.prepare followed by new Handler binds the handler to this thread, and Looper.loop
        // blocks until onDestroy quits it. Until the thread reaches this point
        // soundBgmEventHandler stays null, which is why onPause and onResume check it.
        Looper.prepare();
        soundBgmEventHandler = new Handler();
        Looper.loop();
      }
    });
    // A single thread serves all BGM work, which keeps play, stop, fade and volume changes in the
    // order they were posted.
    bgmEventThread.start();

    // =============================================
    // Thread and Looper(se用)
    // =============================================
    Thread sePlayThread = new Thread(new Runnable() {
      @Override
      public void run() {
        // Effects get their own looper, so effect playback is not queued behind BGM fades.
        Looper.prepare();
        soundSeEventHandler = new Handler();
        Looper.loop();
      }
    });
    sePlayThread.start();

    String soundEffectsMaxNumber = CoreData.get("soundEffectsMaxNumber", WA_DEFAULT_MAX_SE_NUMBER);
    // Sets the number of effect channels. The default "4" allows four overlapping effects, and the
    // array size stays fixed for the life of the activity.
    mSoundEffectMaxNumber = Integer.parseInt(soundEffectsMaxNumber);
    mSEManagers = new WebViewAppSoundManager[mSoundEffectMaxNumber];

    // 画面ロック解除の受信を登録
    registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));

    // =============================================
    // permissionの許可(通知)
    // =============================================
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // The runtime notification permission exists only from API 33 (TIRAMISU). The request uses
      // code 0, and this class does not handle the permission result.
      if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.POST_NOTIFICATIONS"}, 0);
      }
    }


  }

  /**
   * onPause
   *
   * @see android.app.Activity#onPause()
   */
  @Override
  public void onPause() {
    super.onPause();

    // onPause may run before the BGM thread has created its handler; in that case nothing is
    // faded.
    if (null != soundBgmEventHandler) {
      // =============================================
      // BGMフェードアウト
      // =============================================
      soundBgmEventHandler.post(new Runnable() {
        @Override
        public void run() {
          // Set inside the posted task on the BGM thread, so it is ordered with the BGM play
          // commands that read it.
          isActivityBackground = true;
          if (null != mSoundManager) {
            // The current levels are stored as the fade-in target before fading out, so onResume
            // or the unlock receiver can fade back up to the same volume.
            float lv = mSoundManager.getCurrentLeftVolume();
            float rv = mSoundManager.getCurrentRightVolume();
            mSoundManager.soundSetFadeInTargetVolume(lv, rv);
            mSoundManager.setFadeOutDuration(1F);
            mSoundManager.soundFadeOut();
            mSoundManager.soundPause();
          }
        }
      });
    }
  }

  /**
   * onResume
   *
   * @see android.app.Activity#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();

    if (null != soundBgmEventHandler) {
      // ============================================================
      // 音声 再生 フェードイン
      // ============================================================
      soundBgmEventHandler.post(new Runnable() {
        @Override
        public void run() {
          // Cleared before resuming, so a BGM play command handled after this task is not paused.
          isActivityBackground = false;
          if (null != mSoundManager) {
            mSoundManager.soundSetVolume(0f, 0f);
            mSoundManager.setFadeInDuration(1F);
            mSoundManager.soundResume();
            mSoundManager.soundFadeIn();
          }
        }
      });
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Pausing and resuming JS timers is opt-in through enableStopJSTimerInBackground.
    if (mIsEnableStopJSTimerInBackground) {
      mWebView.resume();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (mIsEnableStopJSTimerInBackground) {
      // Pauses only once the user is authorized, so the WebView keeps running while a login or
      // authorization screen covers this activity.
      if (Authorizer.isAuthorized()) {
        mWebView.pause();
      }
    }
  }

  /**
   * onDestroy
   *
   * @see android.app.Activity#onDestroy()
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the unlock receiver registered in onCreate.
    unregisterReceiver(mReceiver);
    // 音声用スレッドを終了 (送信済みの処理は実行してから)
    if (null != soundBgmEventHandler) {
      // quitSafely lets tasks already queued, such as a fade-out posted by onPause, run before the
      // thread ends; tasks posted after this point are dropped.
      soundBgmEventHandler.getLooper().quitSafely();
    }
    if (null != soundSeEventHandler) {
      soundSeEventHandler.getLooper().quitSafely();
    }

    //Topのカスタムバー削除
    if(mTopCustomBar != null){
      // The bars added in onCreate are detached from their containers on the same null conditions.
      LinearLayout topCustomBar = (LinearLayout) findViewById(R.id.top_custombar);
      topCustomBar.removeView(mTopCustomBar);
    }

    //Bottomのカスタムバー削除
    if(mBottomCustomBar != null){
      LinearLayout bottomCustomBar = (LinearLayout) findViewById(R.id.bottom_custombar);
      bottomCustomBar.removeView(mBottomCustomBar);
    }
  }

  /**
   * onNewIntent
   *
   * @see android.app.Activity#onNewIntent(android.content.Intent)
   */
  @Override
  public final void onNewIntent(Intent intent) {
    // A new intent delivered to the running activity is checked for a URL to open; unlike
    // startWebApplication, nothing else is loaded when the intent carries none.
    super.onNewIntent(intent);
    // NOTE: GREEスキームで起動された場合はここで判断
    checkIntent(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 carries a CloseMessage whose callback URL, if present, is loaded in the
    // WebView. The custom login code is drawn from 5 to 2147483646, so it can never equal 1.
    if (requestCode == 1) {
      if (resultCode == RESULT_OK) {

        CloseMessage msg = null;
        if (data != null) {
          msg = (CloseMessage) data.getSerializableExtra("CloseMessage");
        }
        if (msg != null) {
          String callBackURL = CloseMessage.getCallbackUrl(msg.getData());

          if (!TextUtils.isEmpty(callBackURL)) {
            // コールバックURLを読み込む
            mWebView.loadUrl(WebViewAppInfo.getAppropriateURL(callBackURL));
          }
        }
      }
    } else if (requestCode == WEBVIEWAPPSDK_CUSTOM_AUTH_LOGIN) {
      // After the custom login screen, success shows the activity again (it was hidden in
      // openLoginScreen) and starts the app; any other result closes this activity.
      if (resultCode == Activity.RESULT_OK) {
        //Auth
        setVisible(true);
        startWebApplication();
      } else {
        //CANCEL
        finish();
      }
    }
  }

  /**
   * onKeyDown
   *
   * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      // Back walks the WebView history first. Only when no history is left does the default
      // handling run.
      case KeyEvent.KEYCODE_BACK: {
        if (mWebView.canGoBack()) {
          mWebView.goBack();
          return true;
        }
        break;
      }
      default:
        break;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * webViewページ読込開始
   */
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    // The URL text is updated even when the viewer is hidden in production.
    mCurrentUrlViewer.setText(url);
    // Bars receive page events only after setWebView has been called on them.
    if ((mTopCustomBar != null) && (mTopCustomBar.hasWebView())) {
      mTopCustomBar.onPageLoadStarted(url);
    }
    if ((mBottomCustomBar != null) && (mBottomCustomBar.hasWebView())) {
      mBottomCustomBar.onPageLoadStarted(url);
    }
  }

  /**
   * onPageFinished
   */
  @Override
  public void onPageFinished(WebView view, String url) {
    if ((mTopCustomBar != null) && (mTopCustomBar.hasWebView())) {
      mTopCustomBar.onPageLoadFinished(url);
    }
    if ((mBottomCustomBar != null) && (mBottomCustomBar.hasWebView())) {
      mBottomCustomBar.onPageLoadFinished(url);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    // Load errors go only to bars that are attached to the WebView, the same rule as for start and
    // finish events.
    if ((mTopCustomBar != null) && (mTopCustomBar.hasWebView())) {
      mTopCustomBar.onPageLoadError(errorCode, description, failingUrl);
    }
    if ((mBottomCustomBar != null) && (mBottomCustomBar.hasWebView())) {
      mBottomCustomBar.onPageLoadError(errorCode, description, failingUrl);
    }
  }

  /**
   * ログイン失敗
   */
  @Override
  public final void onLoginError() {
    // A login failure closes the activity without opening another screen.
    finish();
  }

  /**
   * ログインキャンセル
   */
  @Override
  public final void onLoginCancel() {
    // Cancelling login returns the user to the app's main activity before this one closes.
    startActivity(Util.getAppMainActivityLaunchIntent(getApplicationContext()));
    finish();
  }

  /**
   * ログイン成功
   */
  @Override
  public void onLoginSuccess(String callbackUrl) {
    // Cookies are set again before loading the callback URL so that page receives them; a null or
    // empty URL falls back to the normal launch.
    if (!TextUtils.isEmpty(callbackUrl)) {
      // コールバックURLが存在する場合
      setWebViewCookie();
      mWebView.loadUrl(callbackUrl);
    } else {
      // 通常遷移
      startWebApplication();
    }
  }

  /**
   * ログイン画面オープン
   */
  private void openLoginScreen() {
    // loginType comes from configuration and defaults to DEFAULT. It is upper-cased with
    // Locale.US, so "type1" matches TYPE1 whatever the device locale.
    WebViewAppLoginActivity.LoginType loginType = WebViewAppLoginActivity.LoginType.valueOf(
        CoreData.get("loginType", WebViewAppLoginActivity.LoginType.DEFAULT.name()).toUpperCase(Locale.US));
    switch (loginType) {
      case TYPE1:
        callAuthorize();
        break;
      case DEFAULT:
      default:
        // The default path opens the login activity for a result and hides this activity until
        // onActivityResult shows it again.
        Intent loginIntent = new Intent(WebViewAppActivity.this, WebViewAppLoginActivity.class);
        startActivityForResult(loginIntent, WEBVIEWAPPSDK_CUSTOM_AUTH_LOGIN);
        setVisible(false);
        break;
    }
  }

  /**
   * 認証を行う
   */
  private void callAuthorize() {
    // Denied reruns authLogin, which again chooses between the login screen and authorization;
    // cancel and error close the activity.
    Authorizer.AuthorizeListener authorizeListener = new Authorizer.AuthorizeListener() {
      @Override
      public void onDenied() {
        authLogin();
      }

      @Override
      public void onCancel() {
        finish();
      }

      @Override
      public void onAuthorized() {
        startWebApplication();
      }

      @Override
      public void onError() {
        finish();
      }
    };

    Authorizer.authorize(WebViewAppActivity.this, authorizeListener,
        new Authorizer.UpdatedLocalUserListener() {
          // Nothing is done when the local user is updated.
          @Override
          public void onUpdateLocalUser() {
          }
        });
  }

  /**
   * WebViewAppを起動する
   */
  private void authLogin() {
    // Authorized starts the app. Not authorized with no access token opens the login screen, and
    // not authorized with a token runs authorization.
    if (!Authorizer.isAuthorized()) {
      String oauthToken = Authorizer.getOAuthAccessToken();
      if (TextUtils.isEmpty(oauthToken)) {
        // アクセストークンが存在しない場合には、ログイン画面呼び出し
        openLoginScreen();
      } else {
        // アクセストークンが存在する場合には、認証実行
        callAuthorize();
      }
    } else {
      // WebAppの起動
      startWebApplication();
    }
  }

  /**
   * WebAppをPostデータにて起動する
   */
  private void postWebApplication() {
    // The generator must be initialized and its parameters set before the URL and body are read;
    // the body is then sent in a single POST.
    PostdataGenerator postdataGenerator = new PostdataGenerator();
    postdataGenerator.initialize(this);
    postdataGenerator.setupParams();
    // POSTデータ送信
    mWebView.postUrl(postdataGenerator.getPostUrl(), postdataGenerator.getPostdataByte());
  }

  /**
   * WebAppを起動する
   */
  private void startWebApplication() {
    // Cookie設定
    setWebViewCookie();

    // 起動時のIntentがGREEスキームによるものかを解析
    if (!checkIntent(getIntent())) {
      // A URL from the launch intent takes precedence; otherwise the choice between POST and the
      // home URL follows isPostType.
      if (isPostType) {
        postWebApplication();
      } else {
        mWebView.loadUrl(getHomeUrl());
      }
    }

    // 通知起動後、処理が終わった後にIntentがトップ画面になるようにする
    if (getIntent().hasExtra("gree:started_from_notification")
        && getIntent().getBooleanExtra("gree:started_from_notification", false)) {
      // When launched from a notification, the intent is replaced by the app's launcher intent, so
      // later calls that read getIntent no longer see the notification data. Returning here also
      // skips the resend-order check below.
      Intent newIntent = getPackageManager().getLaunchIntentForPackage(
          getApplicationContext().getPackageName());
      newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      setIntent(newIntent);
      return;
    }

    // Checks for pending deposit orders 500 ms after launch. The Handler runs the task on the
    // calling thread's looper, the task then starts a new thread, and nothing is shown if the
    // activity is already finishing.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        new Thread(new Runnable() {
          @Override
          public void run() {
            if (isFinishing()) {
              return;
            }
            Deposit.showResendingOrderDialog(mWebView.getContext(), null);
          }
        }).start();
      }
    }, 500);
  }

  /**
   * Intent内容チェック
   * @param intent Intent
   * @return greeArgs内のURLを読み込んだ場合はtrue
   */
  private boolean checkIntent(Intent intent) {
    // Returns true only when a URL was actually loaded. That requires a data URI starting with one
    // of the two start schemes, greeArgs holding valid JSON with a non-empty URL, and the URL
    // passing both checkHttpScheme and checkPermittedURI. Any other case returns false, so the
    // caller falls back to the normal start page.
    if (null == intent) {
      return false;
    }
    Uri uri = intent.getData();
    if (null == uri) {
      return false;
    }
    String intentData = uri.toString();
    if (intentData.startsWith(GREEAPP_SCHEME) || intentData.startsWith(GREEAPPOPEN_SCHEME)) {
      String jsonStr = intent.getStringExtra("greeArgs");
      if (null != jsonStr) {
        JSONObject jsonObj = null;
        // Malformed JSON leaves jsonObj null, which makes the method return false.
        try {
          jsonObj = new JSONObject(jsonStr);
        } catch (JSONException e1) {
        }
        String addUrl = null;
        if (null != jsonObj) {
          try {
            if (jsonObj.has(".url")) {
              if (!TextUtils.isEmpty(jsonObj.getString(".url"))) {
                addUrl = jsonObj.getString(".url");
              }
            }
            // "url" is read after ".url", so when both are non-empty "url" wins. For example,
            // {".url":"A","url":"B"} loads B, while an empty "url" keeps A.
            if (jsonObj.has("url")) {
              if (!TextUtils.isEmpty(jsonObj.getString("url"))) {
                addUrl = jsonObj.getString("url");
              }
            }
          } catch (JSONException e) {
          }
        }
        if ((null != addUrl) && WebViewAppInfo.checkHttpScheme(addUrl)) {
          uri = Uri.parse(addUrl);
          // パーミッションチェック
          if ((null != uri) && checkPermittedURI(uri)) {
            // Stops the current load so the argument URL replaces it; the URL is passed through
            // getAppropriateURL first.
            mWebView.stopLoading();
            mWebView.loadUrl(getAppropriateURL(uri.toString()));
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * WebViewAppLayout
   * @return WebViewAppLayout に設定するリソースID
   */
  protected int getWebViewAppLayoutResource() {
    // Subclasses override this to use another layout that keeps the same view ids.
    return R.layout.webviewapp_layout;
  }

  /**
   * WebViewClient取得
   * @return WebViewAppWebViewClientオブジェクト
   */
  protected WebViewClient getCustomWebViewClient() {
    // Must return a WebViewAppWebViewClient or a subclass of it, because setUpWebView casts the
    // result to that type.
    return new WebViewAppWebViewClient(getApplicationContext(), null);
  }

  /**
   * WebChromeClient取得
   * @return WebViewAppWebChromeClientオブジェクト
   */
  protected WebChromeClient getCustomWebChromeClient() {
    return new WebViewAppWebChromeClient(this, null);
  }

  /**
   * URLチェック (許可URL以外処理)
   * @param uri uri
   * @return 許可URLの場合はtrue、それ以外はfalse
   */
  protected boolean checkPermittedURI(Uri uri) {
    // Accepts every URI by default; subclasses can override it to restrict which launch URLs
    // checkIntent loads.
    return true;
  }

  /**
   * URL取得
   * @return URL
   */
  private String getHomeUrl() {
    return WebViewAppInfo.getGreePfUrl();
  }

  /**
   * URL取得
   * @param url URL
   * @return URL
   */
  private String getAppropriateURL(String url) {
    return WebViewAppInfo.getAppropriateURL(url);
  }

  /**
   * WebViewをセットアップする
   */
  @SuppressLint("SetJavaScriptEnabled")
  private void setUpWebView() {
    // setUp is called before any client or listener is attached.
    mWebView.setUp();

    // This one client instance is captured by the touch listener and later given this activity as
    // its listener, so both use the same object.
    final WebViewAppWebViewClient client = (WebViewAppWebViewClient) getCustomWebViewClient();

    mCmdListener = new OnCommandListener();
    mWebView.setInternalListener(new WebViewAppWebView.OnInternalTouchListener() {
      @Override
      public void onInternalTouchEvent(MotionEvent event) {
        // Each touch-down turns the client's network check back on.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          client.setNetworkCheck(true);
        }
      }

      @Override
      public void onInternalWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
          mWebView.clearFocus();
          mWebView.requestFocus();
        }

        // The deposit popup takes focus from this window. When focus returns while isDeposit is
        // set, the held page callback is delivered and the flag is cleared so a new deposit can
        // start.
        if (isDeposit && hasFocus) {
          mCmdListener.executeCallbackAfterEvent();
          isDeposit = false;
        }
      }
    });

    mWebView.setWebViewClient(client);
    mWebView.setWebChromeClient(getCustomWebChromeClient());

    mWebView.addNewListener(mCmdListener);

    // After account migration, history is cleared and the Dashboard dismissed before login runs
    // again. Success always does this; the other outcomes do it only when the user is no longer
    // authorized.
    Util.setMigrationResultListener(new Util.MigrationResultListener() {
      @Override
      public void onSuccess() {
        mWebView.clearHistory();
        Dashboard.dismiss();
        authLogin();
      }

      @Override
      public void onError() {
        if (!Authorizer.isAuthorized()) {
          mWebView.clearHistory();
          Dashboard.dismiss();
          authLogin();
        }
      }

      @Override
      public void onCancel() {
        if (!Authorizer.isAuthorized()) {
          mWebView.clearHistory();
          Dashboard.dismiss();
          authLogin();
        }
      }

      @Override
      public void onDenied() {
        if (!Authorizer.isAuthorized()) {
          mWebView.clearHistory();
          Dashboard.dismiss();
          authLogin();
        }
      }
    });

    // Passing info to webViewClient
    client.setListener(this);

    mWebView.setScrollContainer(false);
  }

  /**
   * Cookie
   */
  private void setWebViewCookie() {
    // Sets three cookies on the same four domains, the main cookie domain and three external ones,
    // then calls CookieStorage.sync. It runs before each launch and before loading a login
    // callback, so the values are present on the first request.
    final CookieManager cm = CookieManager.getInstance();
    cm.setCookie(Url.getCookieDomain(), "webviewiframe=off;");
    cm.setCookie(Url.getCookieExternalDomain("talveren.jp"), "webviewiframe=off;");
    cm.setCookie(Url.getCookieExternalDomain("gree-apps.net"), "webviewiframe=off;");
    cm.setCookie(Url.getCookieExternalDomain("gree-pf.net"), "webviewiframe=off;");

    // Version and name are read again on every call.
    final String mdVersion = "mdVersion=" + WebViewAppInfo.getVersion(this) + ";";
    cm.setCookie(Url.getCookieDomain(), mdVersion);
    cm.setCookie(Url.getCookieExternalDomain("talveren.jp"), mdVersion);
    cm.setCookie(Url.getCookieExternalDomain("gree-apps.net"), mdVersion);
    cm.setCookie(Url.getCookieExternalDomain("gree-pf.net"), mdVersion);

    final String mdName = "mdName=" + WebViewAppInfo.getName() + ";";
    cm.setCookie(Url.getCookieDomain(), mdName);
    cm.setCookie(Url.getCookieExternalDomain("talveren.jp"), mdName);
    cm.setCookie(Url.getCookieExternalDomain("gree-apps.net"), mdName);
    cm.setCookie(Url.getCookieExternalDomain("gree-pf.net"), mdName);

    CookieStorage.sync();
  }

  /**
   * URL更新ビューの表示/非表示制御
   * @param visibility 表示/非表示フラグ
   */
  protected final void setCurrentURLViewerVisibility(int visibility) {
    // The null check covers calls made before onCreate has found the view.
    if (mCurrentUrlViewer != null) {
      mCurrentUrlViewer.setVisibility(visibility);
    }
  }

  /**
   * WebViewAppCustomBarBase取得
   * @return topCustomBar WebViewAppCustomBarBaseオブジェクト
   */
  protected WebViewAppCustomBarBase getTopCustomBar() {
    // Null, the default, means onCreate adds no top bar.
    return null;
  }

  /**
   * WebViewAppCustomBarBase取得
   * @return bottomCustomBar WebViewAppCustomBarBaseオブジェクト
   */
  public WebViewAppCustomBarBase getBottomCustomBar() {
    // Null, the default, means no bottom bar, and then the bottom margin is not applied either.
    return null;
  }

  public int getWebViewBottomMargin() {
    // An unscaled height added below the WebView when a bottom bar exists; onCreate multiplies it
    // by the display scale.
    return 0;
  }

  /**
   * Handles the page's command calls. Sound control is handled here; deposit, logout, upgrade and
   * order-resend are overridden; every other command goes to the adapter. paramBuf and
   * prvInterface hold the deposit state until window focus returns.
   */
  public class OnCommandListener extends CommandInterface.OnCommandListenerAdapter {

    /**
     * Holds the params of the latest deposit request. It is overwritten even while a popup is
     * already open, so the callback name used later is the most recent one.
     */
    private JSONObject paramBuf = null;
    private CommandInterface prvInterface = null;

    /*
     * 入金後に、保持したコールバックを実行
     */
    public void executeCallbackAfterEvent() {
      // With no held params or no callback key, the exception is swallowed and the callback runs
      // with an empty name. The page always receives an empty JSON object, with no result.
      String cbName = "";
      try {
        cbName = paramBuf.getString("callback");
      } catch (Exception e) {
        // Nop.
      }

      if (null != prvInterface) {
        prvInterface.executeCallback(cbName, new JSONObject());
      }

      return;
    }

    @Override
    public void onCommand(final CommandInterface commandInterface, String command, final JSONObject params) {
      // control_sound requests are split by type: "BGM" work runs on the BGM thread and "SE" work
      // on the effects thread. A missing or unknown type answers fail at once on the calling
      // thread.
      if (command.equals("control_sound")) {

        final String soundType = getMethodParam(params, "type");

        if (soundType.equals("BGM")) {
          soundBgmEventHandler.post(new Runnable() {
            @Override
            public void run() {
              String action = getMethodParam(params,"action");
              if (action.equals("play")) {
                // startSoundPrepare returns -1 when it only changed the volume or could not create
                // a player. In both cases nothing is played and startSound is not reached.
                int flowNum = startSoundPrepare(params, commandInterface);
                if (flowNum == -1) {
                  return;
                }
                startSound(params, commandInterface);

                // バックグラウンドまたはロック中の場合は一時停止
                boolean islocked = WebViewAppUtil.isLocked(WebViewAppActivity.this);
                GLog.d(TAG, "isActivityBackground : " + isActivityBackground +", isLocked : " + islocked);
                if(isActivityBackground || islocked){
                  mSoundManager.soundPause();
                }

              } else if (action.equals("stop")) {
                stopSound(params);
              } else {
                callbackOperation(params, commandInterface, "fail", "invalid parameter");
              }
            }
          });
        } else if (soundType.equals("SE")) {
          soundSeEventHandler.post(new Runnable() {
            @Override
            public void run() {
              String action = getMethodParam(params,"action");
              if (action.equals("play")) {
                startSoundEffect(params, commandInterface);
              } else if (action.equals("stop")) {
                stopSoundEffect(params, commandInterface);
              } else {
                callbackOperation(params, commandInterface, "fail", "invalid parameter");
              }
            }
          });
        } else {
          callbackOperation(params, commandInterface, "fail", "invalid parameter");
        }
      } else {
        // Every command other than control_sound falls through to the adapter.
        super.onCommand(commandInterface, command, params);
      }
    }

    @Override
    public void onShowDepositProductDialog(CommandInterface commandInterface, JSONObject params) {

      // A second request while a popup is open only replaces the stored params. The interface from
      // the first request is kept, and no second popup opens.
      paramBuf = params;
      if (isDeposit) {
        return;
      }
      isDeposit = true;
      prvInterface = commandInterface;

      Deposit.launchDepositPopup(mWebView.getContext());
    }

    @Override
    public void onLogout(CommandInterface commandInterface, JSONObject params) {
      // Logout goes through the injected IAuthorizer. A completed or cancelled logout does nothing
      // here, while every outcome of the follow-up authorization clears history and reruns
      // authLogin.
      final IAuthorizer authorizer =
          Injector.getInstance(IAuthorizer.class);
      authorizer.logout(WebViewAppActivity.this, new Authorizer.LogoutListener() {
        @Override
        public void onLogout() {
        }

        @Override
        public void onError() {
          // A logout error restarts login only when the user has ended up unauthorized.
          if (!Authorizer.isAuthorized()) {
            mWebView.clearHistory();
            authLogin();
          }
        }

        @Override
        public void onCancel() {
        }
      }, new Authorizer.AuthorizeListener() {
        @Override
        public void onAuthorized() {
          mWebView.clearHistory();
          authLogin();
        }


        @Override
        public void onDenied() {
          mWebView.clearHistory();
          authLogin();
        }

        @Override
        public void onError() {
          mWebView.clearHistory();
          authLogin();
        }

        @Override
        public void onCancel() {
          mWebView.clearHistory();
          authLogin();
        }
      }, null);
    }

    @Override
    public void onNeedUpgrade(final CommandInterface commandInterface,
        final JSONObject params) {
      // Runs on the UI thread because it stops the WebView load and later drives the login flow.
      mUiHandler.post(new Runnable() {
        @Override
        public void run() {
          mWebView.stopLoading();
          // target_grade defaults to 0 when absent or not an integer string, e.g. "2" gives 2 and
          // "x" stays 0. A missing service_code leaves null.
          int targetGrade = 0;
          if (params.has("target_grade")) {
            try {
              targetGrade = Integer.parseInt(params.getString("target_grade"));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          String serviceCode = null;
          try {
            serviceCode = params.getString("service_code");
          } catch (JSONException e) {
            e.printStackTrace();
          }

          final IAuthorizer authorizer =
              Injector.getInstance(IAuthorizer.class);
          authorizer.upgrade(getApplicationContext(), targetGrade, serviceCode,
              new Authorizer.UpgradeListener() {
                @Override
                public void onCancel() {
                  mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                      callbackResult(params, false);
                    }
                  });
                }

                @Override
                public void onError() {
                  mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                      callbackResult(params, false);
                    }
                  });
                }

                @Override
                public void onUpgrade() {
                  // After a successful upgrade the session id is refreshed first, and the page is
                  // told success only if that refresh succeeds.
                  Session session = new Session();
                  session.refreshSessionId(getApplicationContext(),
                      new OnResponseCallback<String>() {
                        @Override
                        public void onSuccess(int statusCode,
                            Map<String, List<String>> headers, String body) {
                          callbackResult(params, true);
                        }

                        @Override
                        public void onFailure(int statusCode,
                            Map<String, List<String>> headers, String body) {
                          callbackResult(params, false);
                        }
                      });
                }

                @Override
                public void onDenied() {
                  // Denied reports fail to the page and then reruns the login flow.
                  mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                      callbackResult(params, false);
                      authLogin();
                    }
                  });
                }

                // Builds {"result":"success"} or {"result":"fail"} and copies callback_url only on
                // success. A missing callback name throws inside this block, and the page then
                // receives nothing.
                private void callbackResult(JSONObject params, boolean result) {
                  try {
                    JSONObject res = new JSONObject();
                    res.put("result", result ? "success" : "fail");

                    if (result) {
                      if (params.has("callback_url")) {
                        res.put("callback_url", params.getString("callback_url"));
                      }
                    }

                    commandInterface
                        .executeCallback(params.getString("callback"), res);
                  } catch (JSONException e) {
                    e.printStackTrace();
                  }
                }
              }, null);
        }
      });
    }

    @Override
    public void onConfirmDepositOrderSending(
        final CommandInterface commandInterface, JSONObject params) {

      // Without a callback name the dialog is never shown, since its outcome could not be
      // reported.
      String callbackName = null;
      try {
        callbackName = params.getString("callback");
      } catch (JSONException e) {
        GLog.printStackTrace(TAG, e);

        return;
      }

      final String callback = callbackName;
      // Each dialog outcome maps to exactly one result string: noreceipt, failure, completed or
      // cancelled.
      Deposit.showResendingOrderDialog(mWebView.getContext(),
          new Deposit.ResendingOrderListener() {
            @Override
            public void onNotFound() {
              JSONObject res = new JSONObject();
              try {
                res.put("result", "noreceipt");
                commandInterface.executeCallback(callback, res);
              } catch (JSONException e) {
                GLog.printStackTrace(TAG, e);
              }
            }

            @Override
            public void onFailed() {
              JSONObject res = new JSONObject();
              try {
                res.put("result", "failure");
                commandInterface.executeCallback(callback, res);
              } catch (JSONException e) {
                GLog.printStackTrace(TAG, e);
              }
            }

            @Override
            public void onCompleted() {
              JSONObject res = new JSONObject();
              try {
                res.put("result", "completed");
                commandInterface.executeCallback(callback, res);
              } catch (JSONException e) {
                GLog.printStackTrace(TAG, e);
              }
            }

            @Override
            public void onCancelled() {
              JSONObject res = new JSONObject();
              try {
                res.put("result", "cancelled");
                commandInterface.executeCallback(callback, res);
              } catch (JSONException e) {
                GLog.printStackTrace(TAG, e);
              }
            }
          });
    }

    /*
     * 音声関連処理 サウンドオブジェクト生成前処理
     */
    private int startSoundPrepare(final JSONObject params,final CommandInterface commandInterface) {

      // A manager whose MediaPlayer is gone is dropped, so a finished track counts as nothing
      // playing.
      if (mSoundManager != null) {
        MediaPlayer mp = mSoundManager.getMediaPlayer();
        if (mp == null) {
          mSoundManager = null;
        }
      }

      if (mSoundManager != null) {
        // 再生中音のファイル名と引数で渡されたファイル名===>同じ音なのでボリューム変更のみ
        String name = "";
        if (params.has("name")) {
          try {
            name = params.getString("name");
          } catch (JSONException e) {
            e.printStackTrace();
            // A name that cannot be read aborts the play without a callback.
            return -1;
          }
        }

        // The current track's name, or "volume" in any case, only adjusts the playing track's
        // volume and returns -1 with no callback. Values outside the manager's range are ignored.
        if (name.equals(mSoundManager.getCurrentPlayingFileName()) || name.toLowerCase().equals("volume")) {
          // ボリューム変更のみ
          float volume = -1;
          if (params.has("volume")) {
            try {
              volume = Float.parseFloat(params.getString("volume"));
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (JSONException e) {
              e.printStackTrace();
            }

            if (volume >= WebViewAppSoundManager.WVA_SM_MIN_VOLUME && volume <= WebViewAppSoundManager.WVA_SM_MAX_VOLUME) {
              mSoundManager.soundSetVolume(volume, volume);
            }
          }
          return -1;
        } else {
          // 別の音なので再生中の音を停止する
          if (params.has("duration")) {
            try {
              mSoundManager.setFadeOutDuration(Float.parseFloat(params.getString("duration")));
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (JSONException e) {
              e.printStackTrace();
            }
            mSoundManager.soundFadeOut();
            mSoundManager.soundStop();
            mSoundManager = null;
          } else {
            mSoundManager.soundStop();
            mSoundManager = null;
          }
        }
      }

      // サウンドオブジェクト生成
      mSoundManager = createSoundManager(params, commandInterface);

      // Null means the name was rejected or no sound was found; createSoundManager has already
      // sent the fail callback in those cases.
      if (mSoundManager == null) {
        // assets内なし、rawなし
        return -1;
      }

      return 0;
    }

    /*
     * js呼び出し結果返却処理
     */
    private void callbackOperation(JSONObject params,CommandInterface commandInterface, String result, String errorMessage) {

      // The callback name defaults to empty, and with no name the result is dropped silently.
      String callback = "";
      if (params.has("callback")) {
        try {
          callback = params.getString("callback");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      if (callback.equals("")) {

        return;
      }

      // Sends {"result": r, "param": {"data": {...}}}, where data holds errorMessage only when r
      // is not "success". For example, a missing file gives
      // {"result":"fail","param":{"data":{"errorMessage":"file not found"}}}.
      JSONObject returnRequest = new JSONObject();
      try {
        returnRequest.put("result", result);
        JSONObject returnData = new JSONObject();
        if (!result.equals("success")) {
          returnData.put("errorMessage", errorMessage);
        }
        JSONObject returnParams = new JSONObject();
        returnParams.put("data", returnData);
        returnRequest.put("param", returnParams);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      commandInterface.executeCallback(callback, returnRequest);
    }

    /*
     * サウンドオブジェクト生成処理
     */
    private WebViewAppSoundManager createSoundManager(JSONObject params, CommandInterface commandInterface) {
      WebViewAppSoundManager soundManager = null;
      String name = "";
      if (params.has("name")) {
        try {
          name = params.getString("name");
        } catch (JSONException e) {
          e.printStackTrace();
          return null;
        }
      }

      // The name must be non-empty and use only letters, digits, underscore or hyphen, so a
      // missing name fails here and no path separator can reach the file path built below.
      if (!name.matches("[0-9a-zA-Z_-]+")) {
        callbackOperation(params, commandInterface, "fail", "invalid file name pattern");
        return null;
      }

      // Assetsフォルダ用Managerオブジェクト生成
      String assetsSoundPath = CoreData.get("assetsSoundsPath", "");
      // Assetsフォルダパス指定ありの場合、ファイル存在確認後に再生
      if (!assetsSoundPath.equals("")) {
        // ファイル有無確認用に拡張子取得
        String soundFileExtension = CoreData.get("soundFileExtension", ".m4a");
        // 生成したパスがファイルパスとして有効かの確認
        File soundFile = new File(assetsSoundPath + name + soundFileExtension);
        // The path is formed by plain concatenation, e.g. "sounds/" + "bgm_1" + ".m4a". The
        // configured folder must therefore end with a separator, and the extension defaults to
        // ".m4a".
        if(soundFile.exists()){
          soundManager = new WebViewAppSoundManager(getApplicationContext(), assetsSoundPath, name, soundFileExtension);
        } else {
          soundManager = null;
        }
      }

      // RAWフォルダ用Managerオブジェクト生成
      if(soundManager==null){
        // Falls back to a raw resource with the same name. getIdentifier returns 0 when there is
        // none, and the page then gets fail with "file not found".
        int resourceId = getResources().getIdentifier(name, "raw", getApplicationContext().getPackageName());
        if (resourceId == 0) {
          // rawになし
          callbackOperation(params, commandInterface, "fail", "file not found");
        } else {
          soundManager = new WebViewAppSoundManager(getApplicationContext(), resourceId, name);
        }
      }

      return soundManager;
    }

    /*
     * 音再生処理
     */
    private void startSound(JSONObject params, CommandInterface commandInterface) {
      // パラメータ： volume,loop,name,duration
      // volume
      float volume = WebViewAppSoundManager.WVA_SM_DEFAULT_VOLUME;
      // A volume outside the manager's range fails the command and drops the new manager; an
      // unparseable value keeps the default volume.
      if (params.has("volume")) {
        try {
          volume = Float.parseFloat(params.getString("volume"));
        } catch (NumberFormatException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (volume > WebViewAppSoundManager.WVA_SM_MAX_VOLUME || volume < WebViewAppSoundManager.WVA_SM_MIN_VOLUME) {
          callbackOperation(params, commandInterface, "fail", "invalid parameter");
          mSoundManager = null;
          return;
        }
      }

      // loop
      int loop = WebViewAppSoundManager.WVA_SM_DEFAULT_LOOPCOUNT;
      // -1 is the lowest loop count accepted and anything below fails; an unparseable value keeps
      // the default count.
      if (params.has("loop")) {
        try {
          loop = Integer.parseInt(params.getString("loop"));
        } catch (NumberFormatException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (loop < -1) {
          callbackOperation(params, commandInterface, "fail", "invalid parameter");
          mSoundManager = null;
          return;
        }
      }

      mSoundManager.setLoopCount(loop);

      boolean withFadeIn = false;
      // durationパラメータ
      float duration = WebViewAppSoundManager.WVA_SM_DEFAULT_FADEIN_DURATION;
      // A duration of 0 plays at once at the target volume, and a positive value such as "1.5"
      // starts at 0 and fades in. A negative value fails. Without duration, the default fade-in
      // duration is set but no fade is run.
      if (params.has("duration")) {
        try {
          duration = Float.parseFloat(params.getString("duration"));
        } catch (NumberFormatException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        if (duration < 0) {
          callbackOperation(params, commandInterface, "fail", "invalid parameter");
          mSoundManager = null;
          return;
        }
        withFadeIn = duration != 0;
      }
      // Set before playing so that the fade-in started below uses it.
      mSoundManager.setFadeInDuration(duration);
      if (withFadeIn) {
        // フェード有りの場合
        mSoundManager.soundSetVolume(0f, 0f);
        mSoundManager.soundPlay();
        mSoundManager.soundSetFadeInTargetVolume(volume, volume);
        mSoundManager.soundFadeIn();
      } else {
        mSoundManager.soundSetVolume(volume, volume);
        mSoundManager.soundPlay();
      }

      // Success is reported only after playback has been started.
      callbackOperation(params, commandInterface, "success", "");
    }

    /*
     * 音停止処理
     */
    private void stopSound(JSONObject params) {
      // Stopping with nothing playing simply returns. Stop never sends a callback, whatever the
      // outcome.
      if (mSoundManager == null) {
        return;
      }
      // durationパラメータ
      if (params.has("duration")) {
        try {
          // A given duration fades the track out before it is stopped; a parse error keeps the
          // manager's previous fade-out duration.
          mSoundManager.setFadeOutDuration(Float.parseFloat(params.getString("duration")));
        } catch (NumberFormatException e) {
          e.printStackTrace();
        } catch (JSONException e) {
          e.printStackTrace();
        }
        mSoundManager.soundFadeOut();
        mSoundManager.soundStop();
        mSoundManager = null;
      } else {
        mSoundManager.soundStop();
        mSoundManager = null;
      }
    }

    /*
     * SE音再生処理
     */
    private void startSoundEffect(JSONObject params, CommandInterface commandInterface) {

      // Channels are scanned from 0, and the first empty or finished slot gets the new effect. For
      // example, with 4 channels where 0 and 1 are playing and 2 has finished, the effect plays on
      // channel 2. When all channels are busy, the page gets fail with "exceeded SE channels".
      for (int playChannel = 0; playChannel < mSoundEffectMaxNumber; playChannel++) {
        if(mSEManagers[playChannel]!=null){
          MediaPlayer mp = mSEManagers[playChannel].getMediaPlayer();
          if (mp == null) {
            mSEManagers[playChannel] = null;
          }
        }
        if (mSEManagers[playChannel] == null) {
          // 該当noはnullなので再生可能
          mSEManagers[playChannel] = createSoundManager(params, commandInterface);
          // createSoundManager has already reported this failure, so no second callback is sent.
          if (mSEManagers[playChannel] == null) {
            // 鳴らす音自体なし、音fail出力
            return;
          }

          if (params.has("volume")) {
            try {
              // The volume is applied as given, with no range check; a parse error keeps the
              // manager's default.
              mSEManagers[playChannel].soundSetVolume(Float.parseFloat(params.getString("volume")), Float.parseFloat(params.getString("volume")));
            } catch (NumberFormatException e) {
              e.printStackTrace();
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          // Effects always play a single time, whatever the page sends for loop.
          mSEManagers[playChannel].setLoopCount(1);
          mSEManagers[playChannel].soundPlay();
          callbackOperation(params, commandInterface, "success", "");
          return;
        }
      }
      // 使えるチャンネルなし
      callbackOperation(params, commandInterface, "fail", "exceeded SE channels");
    }

    /*
     * SE音停止処理
     */
    private void stopSoundEffect(JSONObject params, CommandInterface commandInterface) {
      // Stops every channel at once regardless of name and sends no callback.
      for (int playChannel = 0; playChannel < mSoundEffectMaxNumber; playChannel++) {
        if(mSEManagers[playChannel]!=null){
          mSEManagers[playChannel].soundStop();
          mSEManagers[playChannel] = null;
        }
      }
    }

    /*
     * 音再生コマンドパラメータ取得処理
     */
    private String getMethodParam(JSONObject params,String value) {
      // Returns "" for a missing key, so the callers' equals checks fall to the invalid-parameter
      // branch instead of throwing.
      if (params.has(value)) {
        try {
          return params.getString(value);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return "";
    }
  }
}
