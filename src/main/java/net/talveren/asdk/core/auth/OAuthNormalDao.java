package net.talveren.asdk.core.auth;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import oauth.signpost.exception.OAuthException;

/**
 * Carries an OAuth authorization that leaves the application, e.g. for the browser, and finishes it
 * when the application is opened again with the get-accesstoken URL. A failed token exchange is
 * handed to the handler as message 1.
 */
public class OAuthNormalDao {

    private IAuthorizer mAuthorizer;
    private Context mContext;
    private SetupActivity.SetupListener mListener;
    private boolean mRedirectToSetupActivity = true;
    private Handler mHandler;
    private String mAuthorizeUrl;

    /**
     * Must run before retrieveAccessToken, which uses the authorizer, context and listener it
     * sets.
     */
    public void initialize(IAuthorizer authorizer, Context context, SetupActivity.SetupListener listener) {
        mAuthorizer = authorizer;
        mContext = context;
        mListener = listener;
    }

    public void setRedirectToSetupActivity(boolean redirect) {
        mRedirectToSetupActivity = redirect;
    }

    /**
     * Set this before a token exchange can fail, because onFailure sends message 1 to this
     * handler.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setAuthorizeUrl(String url) {
        mAuthorizeUrl = url;
    }

    /**
     * The authorize URL of the request token, with the user key.
     */
    public String getAuthorizeUrl() {
        return AuthorizeContext.appendQueryParameter(mAuthorizeUrl, AuthorizeContext.getUserKey());
    }

    /**
     * Exchanges the request token with the verifier of the get-accesstoken URL; a denial ends the
     * authorization with an error.
     */
    public void retrieveAccessToken(String responseUrl) {
        // A non-empty "denied" parameter means the user refused. No exchange is tried and the
        // listener hears onError.
        if (!TextUtils.isEmpty(Uri.parse(responseUrl).getQueryParameter("denied"))) {
            mListener.onError();
            return;
        }
        mAuthorizer.retrieveAccessToken(mContext, responseUrl, new AuthorizerCore.OnOAuthResponseListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                mListener.onSuccess();
            }

            @Override
            public void onFailure(OAuthException e) {
                // This only logs. The handler's message 1 is what reports the failure.
                OAuthUtil.handleException(e, mContext, null, null, null);
                mHandler.sendEmptyMessage(1);
            }
        });
    }
}
