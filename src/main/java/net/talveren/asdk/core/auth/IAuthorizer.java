package net.talveren.asdk.core.auth;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.Map;

import net.talveren.asdk.api.auth.Authorizer;

/**
 * The user's OAuth login with the platform: its tokens and the sequences that get them.
 */
public interface IAuthorizer {

    /**
     * True when the user is logged in; hasOAuthAccessToken only says whether an access token is
     * held.
     */
    boolean isAuthorized();

    boolean hasOAuthAccessToken();

    String getOAuthAccessToken();

    String getOAuthAccessTokenSecret();

    String getOAuthUserId();

    void authorize(Context context, String serviceCode, Authorizer.AuthorizeListener listener,
            Authorizer.UpdatedLocalUserListener updatedListener, int grade);

    void upgrade(Context context, int targetGrade, String serviceCode, Authorizer.UpgradeListener listener,
            Authorizer.UpdatedLocalUserListener updatedListener);

    void logout();

    void logout(Context context, Authorizer.LogoutListener logoutListener,
            Authorizer.AuthorizeListener authorizeListener, Authorizer.UpdatedLocalUserListener updatedListener);

    void setIsLiteUser(boolean isLiteUser);

    /**
     * On success the listener gets the authorize URL of the new request token. SetupActivity loads
     * it with the user key appended.
     */
    void retrieveRequestToken(Context context, AuthorizerCore.OnOAuthResponseListener<String> listener);

    /**
     * responseUrl is the get-accesstoken URL the authorize page went to. It carries what the
     * exchange needs.
     */
    void retrieveAccessToken(Context context, String responseUrl, AuthorizerCore.OnOAuthResponseListener<Void> listener);

    void clearRequestTokenParams();

    /**
     * Signs with the consumer's key alone; the form, when not null, is the body's fields.
     */
    void signFor2Legged(HttpURLConnection connection, Map<String, Object> form);

    /**
     * Signs a request that has no form body with the user's access token.
     */
    void signFor3Legged(HttpURLConnection connection);

    /**
     * Signs with the user's access token; the form, when not null, is the body's fields.
     */
    void signFor3Legged(HttpURLConnection connection, Map<String, Object> form);
}
