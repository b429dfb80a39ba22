/*
 * Used as a builder: sync() and listener() configure it, then request() sends the 3-legged GET.
 * With sync(false) request() returns at once and the callback runs later on the main thread. With
 * sync(true) the callback runs on the calling thread before request() returns. The agreement URL
 * is also kept, so getAgreementUrl() can be read after a synchronous request. HTTP and JSON
 * failures are only logged and leave the local user as it was.
 */
package net.talveren.asdk.core.auth;

import android.content.Context;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import net.talveren.asdk.api.GreeUser;
import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.request.Constants;
import net.talveren.asdk.core.request.GreeRequest;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.request.ResponseHandler;
import net.talveren.asdk.core.request.StringConverter;
import net.talveren.asdk.core.util.Url;
import net.talveren.asdk.core.util.Util;

/**
 * Fetches the logged-in user, {"entry": {"id": …}}, and makes it the local user. When the
 * response carries an "agreement_url", the user has terms to agree to first: the listener hears of
 * the URL on the main thread.
 */
public class UserInfoUpdater {

    private static final String TAG = "UserInfoUpdater";

    public interface AgreementListener {
        void onNeedAgreement(String agreeUrl);
    }

    private final Context mContext;
    private boolean mSync = false;
    private AgreementListener mListener;
    /**
     * Stays null until a response carries a non-empty agreement_url. A later response without one
     * does not clear it.
     */
    private String mAgreementUrl;

    public UserInfoUpdater(Context context) {
        mContext = context;
    }

    public UserInfoUpdater sync(boolean sync) {
        mSync = sync;
        return this;
    }

    public UserInfoUpdater listener(AgreementListener listener) {
        mListener = listener;
        return this;
    }

    public String getAgreementUrl() {
        return mAgreementUrl;
    }

    public void request() {
        // The call is signed with the user's access token, because it asks for the user behind
        // that token.
        GreeRequest request = new GreeRequest(Url.getApiUrl() + "people/@me/@self", "GET");
        request.oauth(Constants.OAUTH_TYPE._3LEGGED).sync(mSync).request(new StringConverter(),
                new ResponseHandler<String>(new OnResponseCallback<String>() {
                    @Override
                    public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // The local user is set before the agreement check, so a user with
                            // terms pending still becomes the local user. A missing "entry" or
                            // "id" throws, and the exception is logged.
                            Core.getInstance().setLocalUser(new GreeUser(json.getJSONObject("entry").getString("id")));
                            // With the empty default, a missing key and an empty value both count
                            // as no agreement.
                            final String agreementUrl = json.optString("agreement_url", "");
                            if (!agreementUrl.isEmpty()) {
                                mAgreementUrl = agreementUrl;
                                if (mListener != null) {
                                    // Posted to the UI thread because with sync(true) this
                                    // callback runs on whatever thread called request().
                                    Util.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mListener.onNeedAgreement(agreementUrl);
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            GLog.printStackTrace(TAG, e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Map<String, List<String>> headers, String response) {
                        // Only logged: neither the local user nor the agreement URL changes.
                        GLog.w(TAG, "Failed to update the user: " + statusCode + " " + response);
                    }
                }));
    }
}
