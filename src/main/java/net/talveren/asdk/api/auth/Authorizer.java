/*
 * Gives the application static calls for logging the user in. Each call looks up the IAuthorizer
 * from the Injector, which is bound to AuthorizerCore, and forwards to it; the token and terms
 * helpers return what the authorizer and Url hold. The authorize overload without a grade uses the
 * lite grade.
 */
package net.talveren.asdk.api.auth;

import android.app.Activity;

import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.util.Url;

/**
 * The application's calls for logging the user in to the platform.
 */
public final class Authorizer {

    /**
     * AuthorizerCore treats grade 2 as normal, so this value takes the lite-user sequence whether
     * or not a token is stored.
     */
    private static final int GRADE_LITE = 1;

    public interface AuthorizeListener {
        void onAuthorized();

        void onError();

        void onCancel();

        void onDenied();
    }

    public interface UpdatedLocalUserListener {
        void onUpdateLocalUser();
    }

    public interface LogoutListener {
        void onLogout();

        void onError();

        void onCancel();
    }

    public interface UpgradeListener {
        void onUpgrade();

        void onError();

        void onCancel();

        void onDenied();
    }

    private Authorizer() {
    }

    /**
     * The authorizer is looked up on each call instead of being stored, so after Injector.reset
     * the next call reaches the newly created instance.
     */
    private static IAuthorizer getAuthorizer() {
        return Injector.getInstance(IAuthorizer.class);
    }

    public static boolean isAuthorized() {
        return getAuthorizer().isAuthorized();
    }

    public static boolean hasOAuthAccessToken() {
        return getAuthorizer().hasOAuthAccessToken();
    }

    public static String getOAuthAccessToken() {
        return getAuthorizer().getOAuthAccessToken();
    }

    public static String getTosUrl() {
        return Url.getTosUrl();
    }

    public static void authorize(Activity activity, AuthorizeListener listener,
            UpdatedLocalUserListener updatedListener) {
        authorize(activity, listener, updatedListener, GRADE_LITE);
    }

    public static void authorize(Activity activity, AuthorizeListener listener,
            UpdatedLocalUserListener updatedListener, int grade) {
        // The service code is always null from here. Either listener may be null, because
        // AuthorizerCore checks each one before calling it.
        getAuthorizer().authorize(activity, null, listener, updatedListener, grade);
    }
}
