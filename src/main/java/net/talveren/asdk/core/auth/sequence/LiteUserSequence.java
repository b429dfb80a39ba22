/*
 * Drives a lite-user login. run first wires the OAuth DAO to this object's handler, then takes one
 * of three paths. If an access token is held, it syncs user info on a worker thread. If no UUID is
 * known, it fetches one before starting the login. Otherwise it starts the login request at once.
 * Each HTTP step goes through request(), whose RedirectHandler catches 301/302/303 responses and
 * passes the Location to onRedirect. onRedirect picks startAuthorization, the setup activity,
 * token retrieval or another request by scheme prefix. mIsAgreed is shared between the agreement
 * dialog callbacks and the no-agreement path.
 */
package net.talveren.asdk.core.auth.sequence;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.analytics.performance.IPerformanceManager;
import net.talveren.asdk.core.analytics.performance.PerformanceData;
import net.talveren.asdk.core.analytics.performance.PerformanceIndexMap;
import net.talveren.asdk.core.auth.AgreementDialog;
import net.talveren.asdk.core.auth.AppStart;
import net.talveren.asdk.core.auth.AuthorizeContext;
import net.talveren.asdk.core.auth.AuthorizerCore;
import net.talveren.asdk.core.auth.OAuthNormalDao;
import net.talveren.asdk.core.auth.OAuthResponseRedirectActivity;
import net.talveren.asdk.core.auth.OAuthUtil;
import net.talveren.asdk.core.auth.SetupActivity;
import net.talveren.asdk.core.auth.UserInfoUpdater;
import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.ResponseHandler;
import net.talveren.asdk.core.request.ResponseHolder;
import net.talveren.asdk.core.request.StringConverter;
import net.talveren.asdk.core.request.helper.MethodHelper;
import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.util.DeviceInfo;
import net.talveren.asdk.core.util.Scheme;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.util.Util;
import oauth.signpost.exception.OAuthException;

public class LiteUserSequence extends AuthorizeSequenceBase {
    private static final String TAG = "LiteUserSequence";

    /**
     * Null until run reads it from AuthorizeContext just before startOAuth; request() then appends
     * it to every URL it sends, including redirect follow-ups.
     */
    protected String mUserKey = null;
    protected OAuthNormalDao mOAuthDao;
    protected IPerformanceManager mManager;
    protected PerformanceData mPerformData;
    /**
     * Written by the dialog's onAgreed and read in onDismiss. Dismissing the dialog without
     * agreeing leaves it false, so onCancel is reported. It is also set true directly when no
     * agreement URL comes back.
     */
    private boolean mIsAgreed = false;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this sequence; run hands it to the DAO.
     */
    protected Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Error reported by the OAuth DAO: retry with a fresh request token
                case 1:
                    // When a token is already held, the error is reported instead of retried.
                    // Otherwise a fresh request token is fetched and its URL is sent through
                    // request(). The request-token params are cleared on both success and failure.
                    if(mAuthorizer.hasOAuthAccessToken()) {
                        mListener.onError();
                    } else {
                        mAuthorizer.retrieveRequestToken(null, new AuthorizerCore.OnOAuthResponseListener<String>() {

                            @Override
                            public void onSuccess(String responseUrl) {
                                request(responseUrl);
                                mAuthorizer.clearRequestTokenParams();

                            }

                            @Override
                            public void onFailure(OAuthException e) {
                                OAuthUtil.handleException(e, mContext, null, null, null);
                                mAuthorizer.clearRequestTokenParams();
                                mListener.onError();
                            }
                        });
                    }
                    break;
                // Any other message code reports an error directly, with no retry.
                default:
                    mListener.onError();
                    break;
            }
        }
    };

    public LiteUserSequence(Context context, String serviceCode) {
        super(context, serviceCode);
        mManager = Injector.getInstance(IPerformanceManager.class);
        mOAuthDao = Injector.getInstance(OAuthNormalDao.class);
    }

    @Override
    protected void run() {
        GLog.d(TAG, "enter run");
        // The DAO is configured before any branch, including the early returns below, so its error
        // messages reach mHandler on every path.
        mOAuthDao.initialize(mAuthorizer, mContext, mListener);
        mOAuthDao.setRedirectToSetupActivity(false);
        mOAuthDao.setHandler(mHandler);
        if(mAuthorizer.hasOAuthAccessToken()) {

            // Used only when UserInfoUpdater reports that an agreement URL is needed. The outcome
            // is decided when the dialog is dismissed: success if the user agreed, cancel
            // otherwise.
            final UserInfoUpdater.AgreementListener agreementListener = new UserInfoUpdater.AgreementListener() {

                @Override
                public void onNeedAgreement(final String agreeUrl) {

                    AgreementDialog dialog = new AgreementDialog(mContext, agreeUrl, new AgreementDialog.OnAgreedListener() {
                        @Override
                        public void onAgreed(boolean isAgreed) {
                            mIsAgreed = isAgreed;
                        }
                    });

                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (mIsAgreed) {
                                mListener.onSuccess();
                            } else {
                                mListener.onCancel();
                            }
                        }
                    });

                    dialog.show();
                }
            };

            // getAgreementUrl is read right after request() on this worker thread. Success is
            // posted to the UI thread only when that URL is null; otherwise the dialog's dismissal
            // reports the result.
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    UserInfoUpdater up =
                            new UserInfoUpdater(mContext).sync(true).listener(agreementListener);
                    up.request();

                    String agreementUrl = up.getAgreementUrl();
                    if (agreementUrl == null){
                        Util.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mIsAgreed = true;
                                if (mListener != null) {
                                    mListener.onSuccess();
                                }
                            }
                        });
                    }
                }
            });
            thread.start();

            GLog.d(TAG, "exit run : has access token");

            return;
        }

        // With no UUID, the UUID update runs first. Reading the user key and starting OAuth both
        // wait for its success callback, and a failure ends with onError.
        if(!mHasUuid) {
            DeviceInfo.updateUuid(new OnResponseCallback<String>() {

                @Override
                public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
                    mUserKey = AuthorizeContext.getUserKey();
                    startOAuth();
                }

                @Override
                public void onFailure(int statusCode, Map<String, List<String>> headers, String errorMessage) {
                    GLog.d(TAG, "ResponseCode: " + statusCode + " Response: " + errorMessage);
                    mListener.onError();
                }
            });
            GLog.d(TAG, "exit run : has not uuid");
            return;
        }

        // The UUID was already known at construction, so the user key is read and login starts
        // immediately.
        mUserKey = AuthorizeContext.getUserKey();
        startOAuth();
        GLog.d(TAG, "exit run");
    }

    protected void startAuthorization(String url) {
        startAuthorization(url, false);
    }

    /**
     * Fetches a request token, then stores its authorize URL in the DAO. The target query
     * parameter of the start URL decides the next step. For the two named targets, the original
     * start URL is handed to the redirect activity. For any other value, including a missing
     * target (getQueryParameter returns null), the authorize URL is requested inline. For example,
     * "...?target=browser" goes to the redirect activity, while a URL with no target goes to
     * authorize.
     */
    protected void startAuthorization(String startAuthorizeUrl, boolean isLiteUser) {

        final Uri uri = Uri.parse(startAuthorizeUrl);
        if(uri == null) {
            GLog.w(TAG, "Illegal scheme for start-authorization.");
            mListener.onError();
        }

        mAuthorizer.setIsLiteUser(isLiteUser);
        mAuthorizer.retrieveRequestToken(null, new AuthorizerCore.OnOAuthResponseListener<String>() {
            @Override
            public void onSuccess(String authorizeUrl) {
                mOAuthDao.setAuthorizeUrl(authorizeUrl);
                final String target = uri.getQueryParameter("target");
                if(!"browser".equals(target) && !"greeapp".equals(target)) {
                    authorize(authorizeUrl);
                } else {
                    redirect(mContext, startAuthorizeUrl);
                }
            }

            @Override
            public void onFailure(OAuthException e) {
                OAuthUtil.handleException(e, mContext, null, null, null);
                mListener.onError();
            }
        });
        mAuthorizer.setIsLiteUser(false);
    }

    /**
     * Creates the performance record for the LOGIN flow and keeps it in mPerformData before the
     * login request goes out.
     */
    private void startOAuth() {
        GLog.d(TAG, "enter startOAuth");

        // Track performance of the login flow
        mPerformData = mManager.createData(PerformanceIndexMap.PerformanceFlowIndex.LOGIN);

        login();

        GLog.d(TAG, "exit startOAuth : started login");
    }

    /**
     * Builds the start-authorization scheme with a target parameter, e.g. the scheme followed by
     * "?target=browser", which is the parameter startAuthorization reads back.
     */
    protected String getStartAuthorizationSchemeFor(String target) {
        return Scheme.getStartAuthorizationScheme() + "?target=" + target ;
    }

    /**
     * Wraps the URL as the data of an intent for OAuthResponseRedirectActivity and starts that
     * activity from the given context.
     */
    protected void redirect(Context context, String startAuthorizationUrl) {
        Intent newIntent = new Intent(context, OAuthResponseRedirectActivity.class);
        newIntent.setData(Uri.parse(startAuthorizationUrl));
        context.startActivity(newIntent);
    }

    /**
     * In sandbox mode, login goes through the SetupActivity UI with forward_type=login_lite added
     * to the ID login URL. Otherwise the enter-as-lite-user URL is requested without any UI.
     */
    protected void login() {
        if(Url.isSandbox()) {
            SetupActivity.setup(mContext, Url.getIdLoginUrl() + "&forward_type=login_lite", mListener);
        } else {
            GLog.d(TAG, "api_sdk_enter");
            request(getEnterAsLiteUserString());
        }
    }

    protected void authorize(String url) {
        request(url);
    }

    /**
     * The timezone offset in minutes is joined with "&", so the base URL is expected to already
     * carry a query. For example, an offset of 540 gives "...&tz_offset=540".
     */
    private String getEnterAsLiteUserString(){
        StringBuilder returnUrl = new StringBuilder();
        returnUrl.append(Url.getEnterAsLiteUserWithoutUI());
        returnUrl.append("&tz_offset=")
                 .append(Util.timezoneOffsetMinutes());
        return returnUrl.toString();
    }

    /**
     * Each call builds a fresh converter and RedirectHandler. Redirects are resolved through
     * onRedirect, while the callback given here reports onError for both its success and failure
     * cases.
     */
    private void request(String url) {
        StringConverter converter = new StringConverter();
        RedirectHandler<String> handler = new RedirectHandler<String>(new OnResponseCallback<String>() {

            @Override
            public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
                GLog.e(TAG, "Response success, code: " + statusCode + " with response: " + response);
                mListener.onError();
            }

            @Override
            public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
                GLog.e(TAG, "Response failure, code: " + statusCode + " with response: " + response);
                mListener.onError();
            }
        });

        url = AuthorizeContext.appendQueryParameter(url, mUserKey);

        // The request is sent without OAuth signing and asynchronously.
        GreeRequest request = new GreeRequest(url, MethodHelper.parseInt(0));
        request.oauth(Constants.OAUTH_TYPE._NONE).sync(false).request(converter, handler);
    }

    /**
     * Prefixes are checked in this order: start-authorization (lite flag true), choose-account
     * (setup UI with the enter-as-lite URL), then access-token scheme. Any other location is
     * requested again, so redirect chains loop through request and onRedirect until a custom
     * scheme or a non-redirect response ends them.
     */
    private void onRedirect(String location) {
        GLog.d(TAG, "redirect to : " + location);
        if (location.startsWith(Scheme.getStartAuthorizationScheme()) == true) {
            startAuthorization(location, true);
        } else if (location.startsWith(Scheme.getChooseAccount()) == true) {
            SetupActivity.setup(mContext, Url.getEnterAsLiteUser(), mListener);
        } else if (location.startsWith(Scheme.getAccessTokenScheme()) == true) {
            retrieveAccessToken(location);
        } else {
            request(location);
        }
    }

    private void retrieveAccessToken(String responseUrl) {
        // Created on the calling thread, so that thread needs a looper; the success result is
        // posted back to it.
        final Handler uiHandler = new Handler();

        final Uri uri = Uri.parse(responseUrl);
        if(uri == null) {
            GLog.w(TAG, "Illegal scheme for get-accesstoken.");
            mListener.onError();
        }

        final String denied = uri.getQueryParameter("denied");
        // A non-empty denied parameter ends the flow with onError before the authorizer is
        // contacted. "?denied=1" stops here, while "?denied=" with an empty value continues.
        if(!TextUtils.isEmpty(denied)) {
            GLog.d(TAG, "SSO is denied");
            mListener.onError();
            return;
        }

        mAuthorizer.retrieveAccessToken(null, responseUrl, new AuthorizerCore.OnOAuthResponseListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                // After the token is obtained, AppStart is requested first. The user info sync
                // then runs on a worker thread, following the same agreement handling as run's
                // token path.
                new AppStart().request();

                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {

                        final UserInfoUpdater.AgreementListener agreementListener = new UserInfoUpdater.AgreementListener() {

                            @Override
                            public void onNeedAgreement(final String agreeUrl) {

                                AgreementDialog dialog = new AgreementDialog(mContext, agreeUrl, new AgreementDialog.OnAgreedListener() {
                                    @Override
                                    public void onAgreed(boolean isAgreed) {
                                        mIsAgreed = isAgreed;
                                    }
                                });

                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (mIsAgreed) {
                                            mListener.onSuccess();
                                        } else {
                                            mListener.onCancel();
                                        }
                                    }
                                });

                                dialog.show();
                            }
                        };

                        UserInfoUpdater up =
                                new UserInfoUpdater(mContext).sync(true).listener(agreementListener);
                        up.request();

                        String agreementUrl = up.getAgreementUrl();
                        if (agreementUrl == null){
                            // Posts to uiHandler, the thread that called retrieveAccessToken,
                            // rather than through Util.runOnUiThread as run does.
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mIsAgreed = true;
                                    mListener.onSuccess();
                                }
                            });
                        }
                    }
                });
                thread.start();

            }

            @Override
            public void onFailure(OAuthException e) {
                GLog.e(TAG, "Failed to get access token");
                mListener.onError();
            }
        });
    }

    /**
     * Handles redirects before the base handler sees the response. A null holder fails with 400. A
     * 3xx response with a Location goes to onRedirect and skips super.onResponse entirely; a 3xx
     * with no Location fails with 412. All other responses reach super.onResponse with the
     * original holder.
     */
    private class RedirectHandler<T> extends ResponseHandler<T> {

        public RedirectHandler(OnResponseCallback<T> callback) {
            super(callback);
        }

        @Override
        public void onResponse(ResponseHolder<T> holder) {
            if(holder == null) {
                onFailure(400, null, null, "holder is null");
                return;
            }

            // Holders that are already ExtendedHolder skip cookie storage and redirect detection
            // and go straight to the base handling.
            if(!(holder instanceof ExtendedHolder)) {
                final ExtendedHolder<T> extendedHolder = new ExtendedHolder<T>(holder);

                // Cookies are stored for every wrapped response, redirect or not, before the
                // status code is checked.
                CookieStorage.setCookie(extendedHolder.getHeaders());

                switch(extendedHolder.getStatusCode()) {
                    case 301:
                    case 302:
                    case 303:
                        if(extendedHolder.mLocation != null) {
                            onRedirect(extendedHolder.mLocation);
                        }else {
                            onFailure(412, null, null, "Response had no location for " +
                                    "redirection.");
                        }
                        return;
                    default:
                        break;

                }
            }
            super.onResponse(holder);
        }
    }

    /**
     * Copies the holder through the superclass constructor and caches the first Location header,
     * so the status code and redirect target can be read in one place.
     */
    private class ExtendedHolder<T> extends ResponseHolder<T> {
        String mLocation;

        public ExtendedHolder(ResponseHolder<T> holder) {
            super(holder);
            mLocation = getLocation(getHeaders());
        }

        int getStatusCode() {
            return mStatusCode;
        }

        /**
         * Looks up the exact key "Location" and uses only its first value. An absent key or an
         * empty list gives null, which leads to the 412 failure above.
         */
        private String getLocation(Map<String, List<String>> headers) {
            List<String> locations = headers.get("Location");
            if(locations != null && locations.size() > 0) {
                return locations.get(0);
            }
            return null;
        }
    }

}
