/*
 * Runs an account-migration flow inside a web-view popup. ConfirmPopupDialog loads the migration
 * form and intercepts navigation: a migrate-account URL logs out and requests a lite-user entry
 * URL, an access-token URL retrieves a token, and the id-login URL starts a normal authorize.
 * Redirects from request are followed hop by hop and routed to startAuthorization or
 * retrieveAccessToken, and the token step then fetches user info on a background thread and may
 * show an agreement dialog. Most outcomes go through mResultListener, which closes the progress
 * and popup and maps the result onto the caller's MigrateListener. A visible progress dialog
 * blocks further intercepted URLs, and popup open/close events are forwarded to an optional
 * Handler.
 */
package net.talveren.asdk.api.auth.migration;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import java.util.List;
import java.util.Map;

import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.AgreementDialog;
import net.talveren.asdk.core.auth.AppStart;
import net.talveren.asdk.core.auth.AuthorizeContext;
import net.talveren.asdk.core.auth.AuthorizerCore;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.auth.OAuthUtil;
import net.talveren.asdk.core.auth.SetupActivity;
import net.talveren.asdk.core.auth.UserInfoUpdater;
import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.RedirectHandler;
import net.talveren.asdk.core.request.StringConverter;
import net.talveren.asdk.core.request.helper.MethodHelper;
import net.talveren.asdk.core.ui.CommandInterface;
import net.talveren.asdk.core.ui.GreeWebView;
import net.talveren.asdk.core.ui.ProgressDialog;
import net.talveren.asdk.core.ui.WebViewPopupDialog;
import net.talveren.asdk.core.util.DeviceInfo;
import net.talveren.asdk.core.util.Scheme;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.util.Util;
import oauth.signpost.exception.OAuthException;

import org.json.JSONObject;

public class MigrationConfirmDialog {

    /**
     * Event codes sent to the external handler; a cancel from the popup (its own code 3) reaches
     * that handler as CLOSED.
     */
    public static final int CLOSED = 2;
    public static final int OPENED = 1;

    private static final String TAG = "MigrationConfirmDialog";

    private static final String SC_GET = "GET";
    private static final String SC_TARGET = "target";
    private static final String SC_SELF = "self";
    /**
     * These fragments start with '&' and are appended directly after the lite-user entry URL in
     * migrateAccount.
     */
    private static final String SC_PARAM_USERID = "&user_id=";
    private static final String SC_PARAM_CONTEXT = "&context=";
    private static final String SC_PARAM_TZ_OFFSET = "&tz_offset=";

    /**
     * Caller's listener; when it is null, results only clean up the dialogs.
     */
    private MigrateListener mListener;
    /**
     * Non-null while a progress dialog is up; the web-view client checks it to refuse new
     * intercepted URLs during work.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Created lazily by show and reset to null whenever a result or logout dismisses it, so a
     * later show builds a fresh popup.
     */
    private ConfirmPopupDialog mDialog;
    /**
     * Set by the popup constructor or after a UUID refresh; appended to the form URL and sent as
     * the context parameter when migrating.
     */
    private String mUserKey;
    /**
     * Written by the agreement dialog's callback and read on its dismissal to choose between
     * SUCCEEDED and CANCELED.
     */
    private boolean mIsAgreed = false;

    private Authorizer.LogoutListener mLogoutListener;
    private Context mContext;
    private OnResultListener mResultListener;
    private IAuthorizer mAuthorizer;
    /**
     * Optional receiver for forwarded popup events; while it is null, those events are dropped.
     */
    private Handler mHandler;

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public interface MigrateListener {
        void onSuccess();
        void onError();
        void onCancel();
        void onDenied();
    }

    /**
     * Internal outcome type that funnels most flows into one cleanup path.
     */
    private interface OnResultListener {
        enum RESULT {
            SUCCEEDED, CANCELED, ERROR
        }

        void onResult(RESULT result);
    }

    /**
     * Valid only after show has created the popup; before that mDialog is null.
     */
    public void setProportion(double widthProportion, double heightProportion) {
        mDialog.setProportion(widthProportion, heightProportion);
    }

    public MigrationConfirmDialog(Context context) {
        mContext = context;
        mAuthorizer = Injector.getInstance(IAuthorizer.class);

        // This listener first dismisses the progress and popup and then notifies mListener, so
        // every route reporting through it leaves no dialog open.
        mResultListener = new OnResultListener() {
            @Override
            public void onResult(RESULT result) {
                dismissProgress();

                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }

                if (mListener != null) {
                    // The enum has no denied value, so onDenied is never reached through this
                    // path.
                    switch (result) {
                        case SUCCEEDED:
                            mListener.onSuccess();
                            break;
                        case CANCELED:
                            mListener.onCancel();
                            break;
                        case ERROR:
                            mListener.onError();
                            break;
                    }
                }
            }
        };
    }

    /**
     * Stores the listener, creates the popup only when none exists, and shows it; a second call
     * while it is open reuses the same popup with the new listener.
     */
    public void show(MigrateListener listener) {
        mListener =  listener;
        if (mDialog == null) {
            mDialog = new ConfirmPopupDialog(mContext);
            mDialog.setHandler(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // arg1 starts as the incoming code and is rewritten only for a cancel.
                    int arg1 = msg.what;
                    switch(msg.what) {
                        // A cancel first ends the flow as CANCELED, which dismisses the popup,
                        // then falls through: msg.what 3 leads to onResult(CANCELED) and a
                        // forwarded message with what 2.
                        case ConfirmPopupDialog.CANCELED:
                            mResultListener.onResult(OnResultListener.RESULT.CANCELED);
                            arg1 = ConfirmPopupDialog.CLOSED;
                            // Fall through
                        case ConfirmPopupDialog.CLOSED:
                        case ConfirmPopupDialog.OPENED:
                        default:
                            if (mHandler != null) {
                                mHandler.sendMessage(Message.obtain(
                                        mHandler, arg1));
                            }
                            break;
                    }
                }
            });
        }
        mDialog.show();
    }

    /**
     * Package-level alternative to passing the listener through show.
     */
    void setMigrateListener(MigrateListener listener) {
        mListener = listener;
    }

    public void setLogoutListener(Authorizer.LogoutListener listener) {
        mLogoutListener = listener;
    }

    /**
     * Sends an asynchronous GET without OAuth signing, with responses passed through a
     * RedirectHandler that wraps cb and the redirect listener. Any final response, success or
     * failure, is reported as ERROR, so the flow moves forward only through the redirect listener.
     */
    private void request(String url) {
        OnResponseCallback<String> cb = new OnResponseCallback<String>() {

            @Override
            public void onSuccess(int statusCode,
                    Map<String, List<String>> headers, String response) {
                GLog.e(TAG, "Response success, code: " + statusCode + " with response: " + response);
                mResultListener.onResult(OnResultListener.RESULT.ERROR);
            }

            @Override
            public void onFailure(int statusCode,
                    Map<String, List<String>> headers, String response) {
                GLog.e(TAG, "Response failure, code: " + statusCode + " with response: " + response);
                mResultListener.onResult(OnResultListener.RESULT.ERROR);
            }
        };

        RedirectHandler.OnRedirectListener l = new RedirectHandler.OnRedirectListener() {
            @Override
            public void onRedirect(String location) {
                GLog.d(TAG, "redirect to : " + location);
                // Prefix checks route start-authorization and access-token locations to their
                // steps; any other location is requested again through this method, one hop at a
                // time.
                if (location.startsWith(Scheme.getStartAuthorizationScheme())) {
                    startAuthorization(location);
                } else if (location.startsWith(Scheme.getAccessTokenScheme())) {
                    retrieveAccessToken(location);
                } else {
                    request(location);
                }
            }
        };

        RedirectHandler<String> reshandler = new RedirectHandler<String>(cb,
                l);

        GreeRequest request = new GreeRequest(url,
                MethodHelper.parseString(SC_GET));
        request.oauth(Constants.OAUTH_TYPE._NONE).sync(false).request(
                new StringConverter(), reshandler);
    }

    /**
     * A null URL ends the flow as ERROR. Otherwise a request token is fetched with the lite-user
     * flag raised, and on success the original URL decides the next step. Target self, or a
     * reopen-scheme URL, continues with the authorize URL: in sandbox it is loaded into the popup
     * after hiding the progress, so the user completes it there; otherwise it goes through request
     * so its redirects are followed.
     */
    void startAuthorization(String url) {
        if (url == null) {
            GLog.w(TAG, "Illegal scheme for start-authorization.");
            mResultListener.onResult(OnResultListener.RESULT.ERROR);
        } else {
            mAuthorizer.setIsLiteUser(true);
            mAuthorizer.retrieveRequestToken(null,
                    new AuthorizerCore.OnOAuthResponseListener<String>() {
                        public void onSuccess(String authorizeUrl) {
                            // Determine which url to open: authorize or sso
                            String target = Uri.parse(url)
                                    .getQueryParameter(SC_TARGET);
                            if (SC_SELF.equals(target)
                                    || url.startsWith(Scheme
                                            .getReopenScheme())) {
                                if (Url.isSandbox()) {
                                    dismissProgress();
                                    if (mDialog != null) {
                                        mDialog.loadUrl(authorizeUrl);
                                    }
                                } else {
                                    request(authorizeUrl);
                                }
                            } else {
                                mResultListener.onResult(OnResultListener.RESULT.ERROR);
                            }
                        }

                        @Override
                        public void onFailure(OAuthException exception) {
                            // The exception is handled with the context before the flow is closed
                            // as ERROR.
                            OAuthUtil.handleException(exception, mContext, null, null, null);
                            mResultListener.onResult(OnResultListener.RESULT.ERROR);
                        }
                    });
            mAuthorizer.setIsLiteUser(false);
        }
    }

    /**
     * A null URL, or one carrying a non-empty denied parameter, ends as ERROR without calling the
     * authorizer. On token success the app-start request is sent, and user info is then fetched on
     * a new thread, so the synchronous updater and the agreement check after it stay off the
     * caller's thread.
     */
    void retrieveAccessToken(String url) {
        if (url == null) {
            GLog.w(TAG, "Illegal scheme for get-accesstoken.");
            mResultListener.onResult(OnResultListener.RESULT.ERROR);
        } else {
            String denied = Uri.parse(url).getQueryParameter("denied");
            if (!TextUtils.isEmpty(denied)) {
                GLog.d(TAG, "SSO is denied");
                mResultListener.onResult(OnResultListener.RESULT.ERROR);
                return;
            }

            // Now retrieve access token
            mAuthorizer.retrieveAccessToken(null, url,
                    new AuthorizerCore.OnOAuthResponseListener<Void>() {
                        public void onSuccess(Void param) {
                            new AppStart().request();

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    UserInfoUpdater.AgreementListener listener =
                                            new UserInfoUpdater.AgreementListener() {
                                        // When agreement is needed, the agreement dialog decides
                                        // the outcome: on dismissal, agreed means authorization is
                                        // announced and SUCCEEDED is reported, otherwise CANCELED.
                                        public void onNeedAgreement(String agreementUrl) {
                                            AgreementDialog dialog = new AgreementDialog(mContext,
                                                    agreementUrl, new AgreementDialog.OnAgreedListener() {

                                                        public void onAgreed(boolean agreed) {
                                                            mIsAgreed = agreed;
                                                            SetupActivity.setAgreed(mIsAgreed);
                                                        }
                                                    });
                                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {
                                                    // The ERROR default is overwritten in both branches.
                                                    OnResultListener.RESULT result = OnResultListener.RESULT.ERROR;
                                                    if (mIsAgreed) {
                                                        GLog.e(TAG, "Succeed to get access token after agreement");
                                                        if (mAuthorizer instanceof AuthorizerCore) {
                                                            ((AuthorizerCore) mAuthorizer).notifyAuthorized();
                                                        }
                                                        result = OnResultListener.RESULT.SUCCEEDED;
                                                    } else {
                                                        result = OnResultListener.RESULT.CANCELED;
                                                    }

                                                    mResultListener.onResult(result);
                                                }
                                            });

                                            dialog.show();
                                        }
                                    };

                                    UserInfoUpdater request =
                                            new UserInfoUpdater(mContext).sync(true).listener(listener);

                                    request.request();

                                    // If needs agreement, don't authorized yet
                                    if (request.getAgreementUrl() == null) {
                                        Util.runOnUiThread(new Runnable() {

                                            public void run() {
                                                GLog.e(TAG, "Succeed to get access token");
                                                mIsAgreed = true;
                                                SetupActivity.setAgreed(mIsAgreed);
                                                if (mAuthorizer instanceof AuthorizerCore) {
                                                    ((AuthorizerCore) mAuthorizer).notifyAuthorized();
                                                }
                                                mResultListener.onResult(OnResultListener.RESULT.SUCCEEDED);
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }

                        public void onFailure(OAuthException exception) {
                            GLog.e(TAG, "Failed to get access token");
                            mResultListener.onResult(OnResultListener.RESULT.ERROR);
                        }
                    });
        }
    }

    /**
     * Creates a new non-cancelable progress dialog; clearing FLAG_NOT_TOUCH_MODAL makes the window
     * take touches outside it, so the popup underneath can't be used meanwhile.
     */
    private void showProgress() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        mProgressDialog.init(null, null, true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * No-op when no progress is showing; clearing the field also lets the web-view client handle
     * URLs again.
     */
    private void dismissProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Locks the popup's dismiss button, shows progress and logs out the current user, then
     * requests the lite-user entry URL built from the key, the target and the offset. Example: key
     * "k1", target "42", offset 540 give base + "&context=k1&user_id=42&tz_offset=540".
     */
    private void migrateAccount(String targetUserId) {
        mDialog.switchDismissButton(false);
        showProgress();

        mAuthorizer.logout();
        StringBuilder builder = new StringBuilder(
                Url.getEnterAsLiteUserWithoutUI()).append(SC_PARAM_CONTEXT)
                .append(mUserKey).append(SC_PARAM_USERID).append(targetUserId)
                .append(SC_PARAM_TZ_OFFSET)
                .append(Util.timezoneOffsetMinutes());

        request(builder.toString());
    }

    /**
     * Applies the same UI lock as migrateAccount, then goes straight to the token step with the
     * intercepted URL.
     */
    private void retrieveMigratedAccessToken(String url) {
        mDialog.switchDismissButton(false);
        showProgress();
        retrieveAccessToken(url);
    }

    /**
     * Runs the normal authorize flow and reports outside mResultListener. Success and error close
     * the popup and notify the caller, while cancel and deny only hide the progress and leave the
     * popup open.
     */
    private void handleLogin(String url) {
        showProgress();

        Authorizer.AuthorizeListener l = new Authorizer.AuthorizeListener() {
            @Override
            public void onAuthorized() {
                dismissProgress();

                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }

                if (mListener != null) {
                    mListener.onSuccess();
                }
            }

            @Override
            public void onError() {
                dismissProgress();
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }

                if (mListener != null) {
                    mListener.onError();
                }
            }

            @Override
            public void onCancel() {
                dismissProgress();
            }

            @Override
            public void onDenied() {
                dismissProgress();
            }
        };

        mAuthorizer.authorize(mContext, null, l, null, 2);
    }

    /**
     * Popup showing the migration form; it reads and writes the outer user key and reports through
     * the outer result listener.
     */
    protected class ConfirmPopupDialog extends WebViewPopupDialog {
        /**
         * Its CANCELED code 3 has no outer counterpart; CLOSED and OPENED equal the outer values.
         */
        public static final int CANCELED = 3;
        public static final int CLOSED = 2;
        public static final int OPENED = 1;

        private static final String SC_USER_ID = "user_id";

        private WebViewPopupDialog.PopupDialogWebViewClient mPopupDialogWebViewClient;
        private GreeWebView mWebView;
        private String mUrl;

        /**
         * The form URL gets the user key only when a device UUID already exists; otherwise
         * mUserKey stays null and reloadWebView fetches one first.
         */
        public ConfirmPopupDialog(Context context) {
            super(context);
            mClassType = 108;
            mWebView = getWebView();
            mUrl = Url.getMigrationEnterFormUrl();
            if (DeviceInfo.getUuid() != null) {
                mUserKey = AuthorizeContext.getUserKey();
                mUrl = AuthorizeContext.appendQueryParameter(mUrl, mUserKey);
            }
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Back steps through web history first and cancels the whole flow only at the first
            // page; the key is consumed in both cases.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    mResultListener.onResult(OnResultListener.RESULT.CANCELED);
                }
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        public void loadUrl(String url) {
            mWebView.loadUrl(url);
        }

        @Override
        protected CommandInterface.OnCommandListenerAdapter getOnCommandListener() {
            // Only the logout command is overridden, and it runs on the UI thread. The
            // authorizer's logout gets two listeners: logout events close the popup and go to
            // mLogoutListener (an error also reports cancel to mListener), and each authorize
            // callback is passed straight to mListener.
            return new WebViewPopupDialog.OnPopupCommandListener() {
                @Override
                public void onLogout(CommandInterface command, JSONObject data) {
                    Util.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Authorizer.AuthorizeListener authorizeListener = new Authorizer.AuthorizeListener() {
                                @Override
                                public void onAuthorized() {
                                    if (mListener != null) {
                                        mListener.onSuccess();
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (mListener != null) {
                                        mListener.onError();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (mListener != null) {
                                        mListener.onCancel();
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    if (mListener != null) {
                                        mListener.onDenied();
                                    }
                                }
                            };

                            Authorizer.LogoutListener logoutListener = new Authorizer.LogoutListener() {

                                @Override
                                public void onLogout() {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                    }

                                    if (mLogoutListener != null) {
                                        mLogoutListener.onLogout();
                                    }
                                }

                                @Override
                                public void onError() {
                                    if (mDialog != null) {
                                        mDialog.dismiss();
                                        mDialog = null;
                                    }

                                    if (mLogoutListener != null) {
                                        mLogoutListener.onError();
                                    }

                                    if (mListener != null) {
                                        mListener.onCancel();
                                    }
                                }

                                // A cancelled logout leaves the popup open.
                                @Override
                                public void onCancel() {
                                    if (mLogoutListener != null) {
                                        mLogoutListener.onCancel();
                                    }
                                }
                            };

                            ConfirmPopupDialog.this.mAuthorizer.logout(ConfirmPopupDialog.this.mContext, logoutListener, authorizeListener, null);
                        }
                    });
                }
            };
        }

        @Override
        protected void createWebViewClient() {
            // Close URLs are ignored and auto-login is disabled, so the popup closes only through
            // the flows in this class.
            mPopupDialogWebViewClient = new WebViewPopupDialog.PopupDialogWebViewClient(
                    MigrationConfirmDialog.this.mContext) {
                @Override
                protected void onDialogClose(String closeUrl) {
                    // Do nothing
                }

                @Override
                protected boolean autoLogin(WebView webView, String url,
                        Authorizer.AuthorizeListener listener) {
                    return false;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView,
                        String url) {
                    // While progress is visible, every intercepted URL is swallowed, so a second
                    // tap can't start a parallel migration or token request.
                    if (MigrationConfirmDialog.this.mProgressDialog != null
                            && MigrationConfirmDialog.this.mProgressDialog.isShowing()) {
                        GLog.d(TAG,
                                "Can't process for this URL. Currently processing for others.");
                        return true;
                    } else if (url.startsWith(Scheme.getMigrateAccount())) {
                        String userId = Uri.parse(url).getQueryParameter(
                                SC_USER_ID);
                        migrateAccount(userId);
                        return true;
                    } else if (url.startsWith(Scheme.getAccessTokenScheme())) {
                        retrieveMigratedAccessToken(url);
                        return true;
                    } else if (url.startsWith(Url.getIdLoginUrl() + "&ignore_sso=1")) {
                        handleLogin(url);
                        return true;
                    } else {
                        return super.shouldOverrideUrlLoading(webView, url);
                    }
                }
            };
        }

        @Override
        protected WebViewPopupDialog.PopupDialogWebViewClient getWebViewClient() {
            return mPopupDialogWebViewClient;
        }

        @Override
        protected String getEndPoint() {
            return mUrl;
        }

        /**
         * Without a user key, the device UUID is refreshed under progress. On success the key is
         * appended to the URL and the method calls itself, now taking the super branch. On failure
         * the client's error page is shown with code 0, and history is cleared so back cancels
         * instead of returning.
         */
        @Override
        protected void reloadWebView() {
            if (mUserKey == null) {
                MigrationConfirmDialog.this.showProgress();
                DeviceInfo.updateUuid(new OnResponseCallback<String>() {

                    @Override
                    public void onSuccess(int statusCode,
                            Map<String, List<String>> headers, String response) {
                        MigrationConfirmDialog.this.dismissProgress();
                        mUserKey = AuthorizeContext.getUserKey();
                        mUrl = AuthorizeContext.appendQueryParameter(mUrl,
                                mUserKey);
                        reloadWebView();
                    }

                    @Override
                    public void onFailure(int statusCode,
                            Map<String, List<String>> headers, String response) {
                        MigrationConfirmDialog.this.dismissProgress();
                        mPopupDialogWebViewClient.onReceivedError(mWebView, 0, null, null);
                        mWebView.clearHistory();
                    }
                });
            } else {
                super.reloadWebView();
            }
        }

        /**
         * The outer handler turns this code 3 into a CANCELED result; the closed and opened events
         * return the outer constants.
         */
        @Override
        protected int getCancelEvent() {
            return CANCELED;
        }

        @Override
        protected int getClosedEvent() {
            return MigrationConfirmDialog.CLOSED;
        }

        @Override
        protected int getOpenedEvent() {
            return MigrationConfirmDialog.OPENED;
        }
    }
}
