package net.talveren.asdk.core.auth;

import android.content.Context;
import android.os.Handler;

/**
 * Carries an OAuth authorization that leaves the application, e.g. for the browser, and finishes it
 * when the application is opened again with the get-accesstoken URL.
 */
public class OAuthNormalDao {

    private IAuthorizer mAuthorizer;
    private Context mContext;
    private SetupActivity.SetupListener mListener;
    private boolean mRedirectToSetupActivity = true;
    private Handler mHandler;
    private String mAuthorizeUrl;

    public void initalize(IAuthorizer authorizer, Context context, SetupActivity.SetupListener listener) {
        mAuthorizer = authorizer;
        mContext = context;
        mListener = listener;
    }

    public void setRedircetToSetupActivity(boolean redirect) {
        mRedirectToSetupActivity = redirect;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setAuthorizeUrl(String url) {
        mAuthorizeUrl = url;
    }
}
