/*
 * Drives the phone-number PIN flow over JSON posts: requestSMS or requestIVR asks the server to
 * send a code, and commit sends that code back. pinCodeAuthMode picks both the endpoint family and
 * the client call: mode 2 goes through JsonClient.oauth2, and every other mode goes through
 * JsonClient.http. All three requests build their bodies the same way and send the user key
 * captured at construction as "context". On a successful commit in any mode but 1, the returned
 * OAuth token, secret and user id are stored, the authorizer is updated, two task events are
 * dispatched, and a session cookie is saved from the response headers.
 */
package net.talveren.asdk.core.auth.pincode;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.talveren.asdk.core.Core;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.TaskEventDispatcher;
import net.talveren.asdk.core.auth.AuthorizeContext;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.auth.OAuthStorage;
import net.talveren.asdk.core.request.JsonClient;
import net.talveren.asdk.core.request.OnResponseCallback;
import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Url;

import org.json.JSONException;
import org.json.JSONObject;

public class Pincode implements IPinCode {
    private static final String TAG = "Pincode";
    /**
     * Read once in the constructor, so a user key changed later in AuthorizeContext is not seen by
     * this instance.
     */
    private String mUserKey = null;

    public Pincode() {
        mUserKey = AuthorizeContext.getUserKey();
    }

    /**
     * Used by requestSMS and requestIVR; onFailure with status 0 and null headers means the body
     * could not be built, and the exception message is passed as the body.
     */
    public interface RequestListener {
        public void onSuccess();
        public void onFailure(int status, Map<String, List<String>> headers, String body);
    }

    /**
     * Used by commit; onFailure also fires with the success status when a successful response
     * lacks the expected token fields.
     */
    public interface CommitListener {
        public void onSuccess();
        public void onFailure(int status, Map<String, List<String>> headers, String body);
    }

    // pinCodeAuthMode: 1 = upgrade, 2 = reauthorize, anything else = register
    public void requestSMS(String gid, String countryCode, String telno, int year, int month, int day, int pinCodeAuthMode, final RequestListener listener) {

        // Register is the default, so any mode other than 1 or 2 posts here.
        String url = Url.getRegisterBySmsPincode();
        if(pinCodeAuthMode == 1) {
            url = Url.getUpgradeBySmsPincode();
        }
        else if(pinCodeAuthMode == 2) {
            url = Url.getReauthorizeBySmsPincode();
        }

        JSONObject json = new JSONObject();
        try {
            // When gid is null, user_id is left out of the body rather than sent as null.
            if(gid != null) {
                json.put("user_id", gid);
            }
            json.put("country", countryCode);
            json.put("telno", telno);

            // Birth is sent only when all three parts are positive; a day of 0, for example,
            // leaves the whole birth object out.
            if(year > 0 && month > 0 && day > 0) {
                JSONObject birth = createBirthJson(year, month, day);
                json.put("birth", birth);
            }
            json.put("context", mUserKey);
        }
        catch(JSONException e) {
            GLog.printStackTrace(TAG, e);
            if(listener != null) {
                listener.onFailure(0, null, e.getMessage());
            }
            // After a build failure no request is sent, and the listener has already been told.
            return;
        }

        OnResponseCallback<String> callback = new OnResponseCallback<String>() {
            @Override
            public void onSuccess(int status, Map<String, List<String>> headers, String body) {
                if(listener != null) {
                    listener.onSuccess();                
                }
            }

            @Override
            public void onFailure(int status, Map<String, List<String>> headers, String body) {
                if(listener != null) {
                    listener.onFailure(status, headers, body);
                }
            }
        };

        // Both branches post the same body; only mode 2 uses the oauth2 call.
        if(pinCodeAuthMode == 2) {
            JsonClient jsonClient = new JsonClient();
            jsonClient.oauth2(url, 1, json.toString(), false, callback);
        }
        else {
            JsonClient jsonClient = new JsonClient();
            jsonClient.http(url, 1, json.toString(), false, callback);
        }        
    }

    public void requestIVR(String gid, String countryCode, String telno, int year, int month, int day, int pinCodeAuthMode, final RequestListener listener) {
        String url = Url.getRegisterBySmsPincode();
        if(pinCodeAuthMode == 1) {
            url = Url.getUpgradeBySmsPincode();
        }
        else if(pinCodeAuthMode == 2) {
            url = Url.getReauthorizeBySmsPincode();
        }

        JSONObject json = new JSONObject();
        try {
            if(gid != null) {
                json.put("user_id", gid);
            }
            json.put("country", countryCode);
            json.put("telno", telno);

            if(year > 0 && month > 0 && day > 0) {
                JSONObject birth = createBirthJson(year, month, day);
                json.put("birth", birth);
            }
            // The body is the same as in requestSMS plus is_ivr set to 1, and the endpoint and
            // client choice follow the same mode rules.
            json.put("is_ivr", 1);
            json.put("context", mUserKey);
        }
        catch(JSONException e) {
            GLog.printStackTrace(TAG, e);
            if(listener != null) {
                listener.onFailure(0, null, e.getMessage());
            }
            return;
        }

        OnResponseCallback<String> callback = new OnResponseCallback<String>() {
            @Override
            public void onSuccess(int status, Map<String, List<String>> headers, String body) {
                if(listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int status, Map<String, List<String>> headers, String body) {
                if(listener != null) {
                    listener.onFailure(status, headers, body);
                }
            }
        };

        if(pinCodeAuthMode == 2) {
            JsonClient jsonClient = new JsonClient();
            jsonClient.oauth2(url, 1, json.toString(), false, callback);
        }
        else {
            JsonClient jsonClient = new JsonClient();
            jsonClient.http(url, 1, json.toString(), false, callback);
        }
    }

    /**
     * Sends the received pincode with the same phone and birth fields, and adds nick_name only
     * when it is non-empty. The mode is final because the response callback reads it.
     */
    public void commit(String gid, String countryCode, String telno, String pincode, String nickName, int year, int month, int day, final int pinCodeAuthMode, final CommitListener listener) {
        String url = Url.getRegisterBySmsCommit();
        if(pinCodeAuthMode == 1) {
            url = Url.getUpgradeBySmsCommit();
        }
        else if(pinCodeAuthMode == 2) {
            url = Url.getReauthorizeBySmsCommit();
        }

        JSONObject json = new JSONObject();
        try {
            if(gid != null) {
                json.put("user_id", gid);
            }
            json.put("country", countryCode);
            json.put("telno", telno);
            json.put("pincode", pincode);
            if(!TextUtils.isEmpty(nickName)) {
                json.put("nick_name", nickName);
            }

            if(year > 0 && month > 0 && day > 0) {
                JSONObject birth = createBirthJson(year, month, day);
                json.put("birth", birth);
            }
            json.put("context", mUserKey);
        }
        catch(JSONException e) {
            GLog.printStackTrace(TAG, e);
            if(listener != null) {
                listener.onFailure(0, null, e.getMessage());
            }
            return;
        }


        OnResponseCallback<String> callback = new OnResponseCallback<String>() {
            @Override
            public void onSuccess(int status, Map<String, List<String>> headers, String body) {
                GLog.d(TAG, "commit result : " + status);
                // Upgrade mode keeps the existing credentials: it only updates the auth bits and
                // never parses the body.
                if(pinCodeAuthMode == 1) {
                    saveAuthBit();
                    if(listener != null) {
                        listener.onSuccess();
                    }
                }
                else {
                    try {
                        // All three fields are read before anything is stored, so a body that is
                        // not JSON or lacks one of them stores nothing and goes to onFailure with
                        // the success status.
                        JSONObject jsonObject = new JSONObject(body);
                        String oauthToken = jsonObject.getString("oauth_token");
                        String oauthTokenSecret = jsonObject.getString("oauth_token_secret");
                        String userId = jsonObject.getString("user_id");

                        // Credentials are persisted through OAuthStorage and then handed to the
                        // injected IAuthorizer, which keeps the stored and in-memory copies in
                        // step.
                        Context context = Core.getInstance().getContext();
                        OAuthStorage store = new OAuthStorage(context);
                        store.setToken(oauthToken);
                        store.setSecret(oauthTokenSecret);
                        store.setUserId(userId);

                        saveAuthBit();
                        Injector.getInstance(IAuthorizer.class).setTokenWithSecret(oauthToken, oauthTokenSecret);

                        TaskEventDispatcher taskEventDispatcher = Injector.getInstance(TaskEventDispatcher.class);
                        // Event 9 is dispatched once the credentials are in place, and event 10
                        // only after the session cookie from the headers has been saved.
                        taskEventDispatcher.dispatchEvent(0, 9, null, null);

                        saveGssIdFromHeader(headers);

			taskEventDispatcher.dispatchEvent(0, 10, null, null);
                        if(listener != null) {
                            listener.onSuccess();
                        }
                    }
                    catch(JSONException e) {
                        GLog.printStackTrace(TAG, e);
                        if(listener != null) {
                            listener.onFailure(status, headers, body);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int status, Map<String, List<String>> headers, String body) {
                if(listener != null) {
                    listener.onFailure(status, headers, body);
                }
            }
        };

        if(pinCodeAuthMode == 2) {
            JsonClient jsonClient = new JsonClient();
            jsonClient.oauth2(url, 1, json.toString(), false, callback);
        }
        else {
            JsonClient jsonClient = new JsonClient();
            jsonClient.http(url, 1, json.toString(), false, callback);
        }
    }
    /**
     * Loads the stored value, treating empty as 0, ORs in 0x3D, which sets bits 0, 2, 3, 4 and 5,
     * and stores the result. For example, a stored "2" becomes 2 | 61 = 63. Bits that are already
     * set are kept, so repeated calls give the same value.
     */
    private void saveAuthBit() {
        String authBitString = CoreData.get("authBit");
        int authBit = 0;
        if(!TextUtils.isEmpty(authBitString)) {
            authBit = Integer.parseInt(authBitString);
        }
        authBit = authBit | 0x00003D;
        Core.getInstance().storeLocalSetting("authBit", String.valueOf(authBit));
    }

    private JSONObject createBirthJson(int year, int month, int day) throws JSONException {

        JSONObject birth = new JSONObject();
        // Parts are sent as zero-padded strings, not numbers: year 987, month 3 and day 7 become
        // "0987", "03" and "07".
        birth.put("year", String.format("%04d", year));
        birth.put("month", String.format("%02d", month));
        birth.put("day", String.format("%02d", day));
        return birth;
    }

    private void saveGssIdFromHeader(Map<String, List<String>> headers) {
        // The lookup uses the exact key "Set-Cookie", and if there is no entry nothing is saved.
        List<String> setCookie = headers.get("Set-Cookie");
        if(setCookie == null) {
            return;
        }
        for(String cookie : setCookie) {
            // Each cookie is split into its ;-separated attributes. Matching uses contains, so the
            // session key followed by = may appear anywhere in an attribute.
            String[] sentences = cookie.split(";");
            for(String sentence : sentences) {
                String value = sentence.trim();
                String gssGidKey = CookieStorage.getGssIdKey();
                if(value.contains(gssGidKey + "=")) {
                    // Split at the first "=" alone, so a value holding "=" is kept whole; a bare
                    // "K=" gives an empty value and is skipped.
                    String[] keyValue = value.split("=", 2);
                    if(keyValue.length > 1 && keyValue[1].length() > 0) {
                        String gssGid = keyValue[1];
                        GLog.d(TAG, "gssid received");
                        // The key and value are rejoined as key=value, and each matching attribute
                        // is passed on in turn.
                        CookieStorage.setSessionsWithEncrypt(gssGidKey + "=" + gssGid);
                    }
                }
            }
        }
    }
}
