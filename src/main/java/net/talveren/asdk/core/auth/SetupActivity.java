/*
 * The static listener is shared between setup(), which stores it and starts the screen, and the
 * Activity instance, which reports to it once when the flow ends. setup() must therefore run
 * before the screen is shown. The WebView client catches the three scheme URLs and lets every
 * other URL load in the view. Every ending, whether success, error or load failure, goes through
 * finishWith, except Back on the first page, which reports a cancel.
 */
package net.talveren.asdk.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.util.Scheme;

import oauth.signpost.exception.OAuthException;

/**
 * The platform's login, agreement and upgrade pages in a screen of their own. The pages end by
 * going to the application's schemes: start-authorization (a request token is taken and the user
 * authorizes it), get-accesstoken (the token is exchanged and the user fetched) or reopen (done).
 */
public class SetupActivity extends Activity {

    public interface SetupListener {
        void onSuccess();

        void onCancel();

        void onError();
    }

    private static final String EXTRA_URL = "url";

    /**
     * Static, so the instance started by setup() can reach it. A second setup() before the first
     * flow ends replaces it, and the first flow's ending then goes to the second listener.
     */
    private static SetupListener sListener;
    private static boolean sAgreed = false;

    private WebView mWebView;
    private IAuthorizer mAuthorizer;

    public static void setup(Context context, String url, SetupListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, SetupActivity.class);
        intent.putExtra(EXTRA_URL, url);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, and Android refuses startActivity from it without FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setAgreed(boolean agreed) {
        sAgreed = agreed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAuthorizer = Injector.getInstance(IAuthorizer.class);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the scheme URL itself. Returning
                // false lets an ordinary page load in the view.
                if (url.startsWith(Scheme.getStartAuthorizationScheme())) {
                    startAuthorization();
                } else if (url.startsWith(Scheme.getAccessTokenScheme())) {
                    retrieveAccessToken(url);
                } else if (url.startsWith(Scheme.getReopenScheme())) {
                    finishWith(true);
                } else {
                    return false;
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A page that fails to load ends the whole setup as an error.
                finishWith(false);
            }
        });
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first. Only on the first page does it close the
            // screen and report a cancel.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
                sListener.onCancel();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startAuthorization() {
        mAuthorizer.retrieveRequestToken(this, new AuthorizerCore.OnOAuthResponseListener<String>() {
            @Override
            public void onSuccess(String authorizeUrl) {
                // The authorize page loads in this same WebView, so its redirect to the
                // get-accesstoken scheme comes back through shouldOverrideUrlLoading.
                mWebView.loadUrl(AuthorizeContext.appendQueryParameter(authorizeUrl, AuthorizeContext.getUserKey()));
            }

            @Override
            public void onFailure(OAuthException e) {
                OAuthUtil.handleException(e, SetupActivity.this, null, null, null);
                finishWith(false);
            }
        });
    }

    /**
     * Exchanges the token, then tells the platform of the start and fetches the user before the
     * listener hears of the success.
     */
    private void retrieveAccessToken(String url) {
        // A URL such as "...?denied=1" means the user refused. It ends as an error without any
        // token exchange.
        if (!TextUtils.isEmpty(Uri.parse(url).getQueryParameter("denied"))) {
            finishWith(false);
            return;
        }
        mAuthorizer.retrieveAccessToken(this, url, new AuthorizerCore.OnOAuthResponseListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                new AppStart().request();
                // The Handler binds to the looper of the thread running onSuccess, so that thread
                // needs one; finishWith is posted back to it.
                final Handler handler = new Handler();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // sync(true) runs the request on this worker thread, so the local user is
                        // set, or the failure logged, before finishWith is posted.
                        new UserInfoUpdater(SetupActivity.this).sync(true).request();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                finishWith(true);
                            }
                        });
                    }
                }).start();
            }

            @Override
            public void onFailure(OAuthException e) {
                OAuthUtil.handleException(e, SetupActivity.this, null, null, null);
                finishWith(false);
            }
        });
    }

    /**
     * The screen is finished before the listener runs, so the listener may start another screen
     * without this one in the way.
     */
    private void finishWith(boolean success) {
        finish();
        if (success) {
            sListener.onSuccess();
        } else {
            sListener.onError();
        }
    }
}
