/*
 * Implements IAuthorizer with OAuth 1.0a through signpost. Login runs either through SetupActivity
 * at the id-login URL or through LiteUserSequence, and on success notifyAuthorized sets the
 * in-memory flag and registers push. retrieveRequestToken stores its consumer and provider in
 * fields, and retrieveAccessToken uses them with the verifier from the redirect URL, so the
 * request-token step must come first. The resulting tokens go into private SharedPreferences.
 * Network steps run on a new thread and report back on the main thread, and outgoing connections
 * are signed with the consumer key and secret from CoreData, plus the stored access token for
 * three-legged calls.
 */
package net.talveren.asdk.core.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.Map;

import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.api.notifications.fcm.GreeFCMUtil;
import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.auth.sequence.LiteUserSequence;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Scheme;
import net.talveren.asdk.core.util.Url;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.exception.OAuthException;
import oauth.signpost.http.HttpParameters;

/**
 * The OAuth 1.0a login of the user over signpost. The access token, its secret and the user id are
 * kept in the application's preferences across starts; whether the user has been authorized is
 * known to this run alone.
 */
public class AuthorizerCore implements IAuthorizer {

    private static final String TAG = "AuthorizerCore";
    /**
     * One preferences file holds the token, the secret and the user id, so logout's clear removes
     * all three together.
     */
    private static final String PREFS = "net.talveren.asdk.oauth";
    private static final String KEY_TOKEN = "oauth_token";
    private static final String KEY_SECRET = "oauth_token_secret";
    private static final String KEY_USER_ID = "user_id";
    /**
     * Only this grade, and only while no access token is stored, goes through the id-login page.
     */
    private static final int GRADE_NORMAL = 2;

    public interface OnOAuthResponseListener<T> {
        void onSuccess(T response);

        void onFailure(OAuthException e);
    }

    /**
     * This flag starts false in every process. isAuthorized needs both the flag and a token, so a
     * token stored in an earlier run makes hasOAuthAccessToken true but isAuthorized false until
     * notifyAuthorized.
     */
    private boolean mAuthorized = false;
    /**
     * setIsLiteUser sets it, clearRequestTokenParams resets it, and retrieveRequestToken reads it.
     */
    private boolean mIsLiteUser = false;
    /**
     * retrieveRequestToken sets this and the provider, and retrieveAccessToken reads them; after
     * the request-token step this consumer holds the request token.
     */
    private OAuthConsumer mRequestConsumer;
    private OAuthProvider mProvider;

    private SharedPreferences getPrefs() {
        return Core.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private OAuthConsumer newConsumer() {
        // A new consumer is built on each call, so no token or extra parameters carry over from
        // one signing to the next.
        return new DefaultOAuthConsumer(CoreData.get("consumerKey"), CoreData.get("consumerSecret"));
    }

    @Override
    public boolean isAuthorized() {
        return mAuthorized && hasOAuthAccessToken();
    }

    @Override
    public boolean hasOAuthAccessToken() {
        // TextUtils.isEmpty treats both a missing token (null) and an empty string as no token.
        return !TextUtils.isEmpty(getOAuthAccessToken());
    }

    @Override
    public String getOAuthAccessToken() {
        return getPrefs().getString(KEY_TOKEN, null);
    }

    @Override
    public String getOAuthAccessTokenSecret() {
        return getPrefs().getString(KEY_SECRET, null);
    }

    @Override
    public String getOAuthUserId() {
        return getPrefs().getString(KEY_USER_ID, null);
    }

    /**
     * Marks the user as authorized once a sequence has stored the access token, and registers the
     * push token kept until then.
     */
    public void notifyAuthorized() {
        GLog.d(TAG, "authorized: " + getOAuthUserId());
        mAuthorized = true;
        GreeFCMUtil.register(Core.getInstance().getContext());
    }

    @Override
    public void authorize(Context context, String serviceCode, final Authorizer.AuthorizeListener listener,
            final Authorizer.UpdatedLocalUserListener updatedListener, int grade) {
        // Both login paths share this listener. notifyAuthorized runs before either listener is
        // called, so they already see the flag set.
        SetupActivity.SetupListener setupListener = new SetupActivity.SetupListener() {
            @Override
            public void onSuccess() {
                notifyAuthorized();
                if (updatedListener != null) {
                    updatedListener.onUpdateLocalUser();
                }
                if (listener != null) {
                    listener.onAuthorized();
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onError() {
                if (listener != null) {
                    listener.onError();
                }
            }
        };
        // For example, grade 2 with no stored token opens the id-login page, while grade 2 with a
        // token, or grade 1 in any case, runs the lite-user sequence.
        if (grade == GRADE_NORMAL && !hasOAuthAccessToken()) {
            SetupActivity.setup(context, Url.getIdLoginUrl(), setupListener);
        } else {
            new LiteUserSequence(context, serviceCode).execute(setupListener);
        }
    }

    @Override
    public void upgrade(Context context, int targetGrade, String serviceCode, final Authorizer.UpgradeListener listener,
            final Authorizer.UpdatedLocalUserListener updatedListener) {
        // The parameters are appended with '&', so the upgrade URL must already carry a query
        // string.
        String url = Url.getUpgradeUrl() + "&target_grade=" + targetGrade;
        if (serviceCode != null) {
            // The service code is percent-encoded, and a null code leaves the parameter out.
            url += "&service_code=" + Uri.encode(serviceCode);
        }
        SetupActivity.setup(context, url, new SetupActivity.SetupListener() {
            @Override
            public void onSuccess() {
                // An upgrade does not call notifyAuthorized, so the authorized flag stays as it
                // was.
                if (updatedListener != null) {
                    updatedListener.onUpdateLocalUser();
                }
                // Unlike in authorize, this listener is not null-checked, so the caller must pass
                // one.
                listener.onUpgrade();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    @Override
    public void logout() {
        // clear removes the token, the secret and the user id. commit writes synchronously, so
        // hasOAuthAccessToken returns false right after.
        getPrefs().edit().clear().commit();
        mAuthorized = false;
        Core.getInstance().setLocalUser(null);
        // The session cookie is expired as well, so pages no longer carry the old session.
        new net.talveren.asdk.core.Session().clear();
    }

    /**
     * Logs out, tells the logout listener, then reports to the authorize listener that no user is
     * authorized, so that the caller starts its login again.
     */
    @Override
    public void logout(Context context, Authorizer.LogoutListener logoutListener,
            Authorizer.AuthorizeListener authorizeListener, Authorizer.UpdatedLocalUserListener updatedListener) {
        logout();
        if (logoutListener != null) {
            logoutListener.onLogout();
        }
        // Listeners are called only after logout, so they already see no local user and no token.
        if (updatedListener != null) {
            updatedListener.onUpdateLocalUser();
        }
        if (authorizeListener != null) {
            authorizeListener.onCancel();
        }
    }

    @Override
    public void setIsLiteUser(boolean isLiteUser) {
        mIsLiteUser = isLiteUser;
    }

    /**
     * Gets a request token off the calling thread and hands the authorize URL back on the main
     * thread. The lite-user flag is read at the call, and goes in the request token URL's query so
     * that it is both signed and sent.
     */
    @Override
    public void retrieveRequestToken(Context context, final OnOAuthResponseListener<String> listener) {
        // The flag is copied here, so a setIsLiteUser after this call does not change the request
        // already under way.
        final boolean isLiteUser = mIsLiteUser;
        final OAuthConsumer consumer = newConsumer();
        // For example, with the lite flag set the request-token URL becomes getOAuthUrl() +
        // "request_token?xoauth_lite_user=1"; without it there is no query.
        final OAuthProvider provider = new DefaultOAuthProvider(
                Url.getOAuthUrl() + "request_token" + (isLiteUser ? "?xoauth_lite_user=1" : ""),
                Url.getOAuthUrl() + "access_token", Url.getOAuthUrl() + "authorize");
        // The fields are stored before the thread starts, so a second call replaces the pair, and
        // a later retrieveAccessToken uses the newest one.
        mRequestConsumer = consumer;
        mProvider = provider;
        runAsync(new Task<String>() {
            @Override
            public String run() throws OAuthException {
                // The access-token scheme is the callback for the authorization redirect, and
                // signpost returns the authorize URL, which goes to the listener.
                return provider.retrieveRequestToken(consumer, Scheme.getAccessTokenScheme());
            }
        }, listener);
    }

    /**
     * Exchanges the request token for the access token with the verifier of the get-accesstoken
     * URL, and keeps the token, its secret and the user id.
     */
    @Override
    public void retrieveAccessToken(Context context, String responseUrl, final OnOAuthResponseListener<Void> listener) {
        // The verifier is parsed on the calling thread and is null when the URL has no
        // oauth_verifier parameter.
        final String verifier = Uri.parse(responseUrl).getQueryParameter("oauth_verifier");
        final OAuthConsumer consumer = mRequestConsumer;
        final OAuthProvider provider = mProvider;
        runAsync(new Task<Void>() {
            @Override
            public Void run() throws OAuthException {
                // Missing fields are checked inside the task, so this reaches listener.onFailure
                // on the main thread instead of throwing at the caller.
                if (consumer == null || provider == null) {
                    throw new oauth.signpost.exception.OAuthExpectationFailedException("No request token.");
                }
                provider.retrieveAccessToken(consumer, verifier);
                // The token and secret come from the consumer, which signpost filled during the
                // exchange. The user id comes from the access-token response parameters, and
                // commit runs on the worker thread.
                getPrefs().edit()
                        .putString(KEY_TOKEN, consumer.getToken())
                        .putString(KEY_SECRET, consumer.getTokenSecret())
                        .putString(KEY_USER_ID, provider.getResponseParameters().getFirst(KEY_USER_ID))
                        .commit();
                return null;
            }
        }, listener);
    }

    @Override
    public void clearRequestTokenParams() {
        // Only the lite flag is reset; the stored consumer and provider stay.
        mIsLiteUser = false;
    }

    @Override
    public void signFor2Legged(HttpURLConnection connection, Map<String, Object> form) {
        // Two-legged signing uses the consumer key and secret with no user token.
        sign(newConsumer(), connection, form);
    }

    @Override
    public void signFor3Legged(HttpURLConnection connection) {
        signFor3Legged(connection, null);
    }

    @Override
    public void signFor3Legged(HttpURLConnection connection, Map<String, Object> form) {
        OAuthConsumer consumer = newConsumer();
        // The stored access token and secret are used; if none is stored, both are null.
        consumer.setTokenWithSecret(getOAuthAccessToken(), getOAuthAccessTokenSecret());
        sign(consumer, connection, form);
    }

    /**
     * Signs the connection; the form's fields, which signpost can't read from the connection's body,
     * are handed to it for the signature alone.
     */
    private void sign(OAuthConsumer consumer, HttpURLConnection connection, Map<String, Object> form) {
        // With a null form, no extra parameters are added and only the connection itself is
        // signed.
        if (form != null) {
            HttpParameters params = new HttpParameters();
            for (Map.Entry<String, Object> e : form.entrySet()) {
                // Each value is turned to text and percent-encoded for the signature;
                // String.valueOf makes a null value the text "null".
                params.put(e.getKey(), String.valueOf(e.getValue()), true);
            }
            // The consumer is new for each signing, so these parameters apply to this connection
            // alone.
            consumer.setAdditionalParameters(params);
        }
        try {
            // A signing failure is only logged, and the connection is then sent unsigned.
            consumer.sign(connection);
        } catch (OAuthException e) {
            GLog.printStackTrace(TAG, e);
        }
    }

    private interface Task<T> {
        T run() throws OAuthException;
    }

    private static <T> void runAsync(final Task<T> task, final OnOAuthResponseListener<T> listener) {
        // The handler is bound to the main looper, so this method can be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call starts its own raw thread; no pool or queue limits them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.run();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(result);
                        }
                    });
                } catch (final OAuthException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
