/*
 * Builds the signed form body and the target URL for a WebView's first-page POST. initialize picks
 * the target URL, either the configured first page or a host derived from the development mode,
 * appends the iframe and user-agent query, and stores the user agent in a cookie. setupParams adds
 * the app and user ids, then parses an OAuth Authorization header into the shared parameter map.
 * getPostdataByte then signs lazily with HMAC-SHA1 and serialises the body. All state is static
 * and shared by every instance, and the calls must run in this order because each step reads what
 * the one before it stored.
 */
package net.talveren.asdk.core.webviewapp;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.GLog;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.codec.Base64;
import net.talveren.asdk.core.util.CoreData;

public class PostdataGenerator {
    private final static String TAG = "PostGen";
    private static boolean isDebug;
    private static boolean isSample;
    /**
     * Sorted map of every value that goes into the signature or the body; each initialize call
     * creates a new one, so calling setupParams before initialize throws a NullPointerException.
     */
    private static Map<String, String> mParams;
    /**
     * URL handed to the WebView, including the appended query; mUrl excludes that query and is the
     * URL that gets signed.
     */
    private static String mPostUrl;
    private static String mUrl;

    /**
     * True once an oauth_signature is stored; cleared whenever OAuth parameters are parsed again
     * so that the next body is re-signed.
     */
    private static boolean isCalcu;
    private static boolean isInit;
    /**
     * Set only when an Authorization header was parsed; together with isInit it gates isReady and
     * getPostdataByte.
     */
    private static boolean isSetup;

    public PostdataGenerator() {
        // Boolean.valueOf is true only for the text "true", ignoring case; anything else,
        // including the defaults, gives false.
        isDebug = Boolean.valueOf(CoreData.get("enablePostGenDebug", "false"));
        isSample = Boolean.valueOf(CoreData.get("enableSamplePost", "false"));
    }

    public void initialize(Context context) {
        mParams = new TreeMap<String,String>();

        // getPfPostUrl also forces isSample to true, so a missing first-page URL falls back to the
        // platform host and behaves like sample mode from then on.
        if ( isSample == false ) {
            mPostUrl = CoreData.get("firstPageURL");
            if ( mPostUrl == null ) {
                mPostUrl = getPfPostUrl(CoreData.get("developmentMode"));
            }
        } else {
            mPostUrl = getPfPostUrl( CoreData.get("developmentMode") );
        }

        try {
            // set user agent
            mParams.put("X-GREE-User-Agent", URLEncoder.encode( WebViewAppInfo.getWebViewAdditionalHeader(context), "UTF-8" ).replaceAll("\\+", "%20"));
            mParams.put("use_iframe", "false");

            if ( isSample == false ) {
                // In sample mode mUrl was already set by getPfPostUrl to the host without its
                // query.
                mUrl = mPostUrl;
            }

            // add PostUrl and don't modify Url.
            if ( mPostUrl.contains("?") == true && mPostUrl.contains("&") == true ) {
                mPostUrl += "&";
            } else if ( mPostUrl.contains("?") == true && mPostUrl.charAt(mPostUrl.length() - 1) != '?' ) {
                mPostUrl += "&";
            } else if ( mPostUrl.contains("?") == false && mPostUrl.charAt(mPostUrl.length() - 1) == '/' ) {
                mPostUrl += "?";
            } else if ( mPostUrl.contains("?") == false && mPostUrl.charAt(mPostUrl.length() - 1) != '/' ) {
                mPostUrl += "/?";
            }

            mPostUrl = mPostUrl + "use_iframe=false&X-GREE-User-Agent=" + URLEncoder.encode( WebViewAppInfo.getWebViewAdditionalHeader(context), "UTF-8" );
            // set user agent to cookie
            GreePlatform.setOriginalCookie( "X-GREE-User-Agent", URLEncoder.encode( WebViewAppInfo.getWebViewAdditionalHeader(context), "UTF-8" ) );
        } catch (Exception ex) {
            GLog.printStackTrace("", ex);
        }

        // Clearing isSetup means a re-initialised generator is not ready until setupParams parses
        // a fresh header.
        isInit = true;
        isSetup = false;
    }

    /**
     * Needs initialize first, which creates mParams and sets mUrl; the viewer and owner are both
     * the signed-in user.
     */
    public void setupParams() {
        mParams.put("opensocial_app_id", CoreData.get("applicationId"));
        mParams.put("opensocial_viewer_id", Injector.getInstance(IAuthorizer.class).getOAuthUserId());
        mParams.put("opensocial_owner_id", Injector.getInstance(IAuthorizer.class).getOAuthUserId());
        mParams.put("oauth_token_secret", Injector.getInstance(IAuthorizer.class).getOAuthAccessTokenSecret());

        // Signs the URL without the appended query, the same URL that goes into the signature base
        // string.
        setOAuthParams(URI.create(mUrl));
    }

    public boolean isReady() {
        if (isInit && isSetup) {
            return true;
        }
        return false;
    }

    public String getPostUrl() {
        if ( isDebug == true ) {
            GLog.d(TAG, "[POSTURL] " + mPostUrl );
        }
        return mPostUrl;
    }


    public byte[] getPostdataByte() {
        // Returns an empty array instead of null when not authorised or not fully set up, so the
        // result is never null.
        if (Authorizer.isAuthorized() && isInit && isSetup) {
            return getPostData().getBytes();
        } else {
            return "".getBytes();
        }
    }

    private void setOAuthParams(URI url) {
        try {
            // The connection only carries the Authorization header that the signer writes; nothing
            // here connects or sends the request.
            HttpURLConnection conn = (HttpURLConnection) url.toURL().openConnection();
            conn.setRequestMethod("GET");

            Injector.getInstance(IAuthorizer.class).signFor3Legged(conn);

            String oauth;
            List<String> headers = conn.getRequestProperties().get("Authorization");
            if ( headers != null ) {
                // Turns 'OAuth oauth_nonce="abc", oauth_version="1.0"' into the pairs
                // oauth_nonce=abc and oauth_version=1.0; a pair without '=' throws on param[1],
                // the catch logs it, and isSetup stays false.
                oauth = headers.get(0).replaceAll("OAuth ", "").replaceAll("\"", "");
                String[] token = oauth.split(", ");
                for (String t : token) {
                    String[] param = t.split("=");
                    mParams.put(param[0], param[1]);
                }
                // Reached only when the header exists and every pair was parsed.
                isSetup = true;
            }
        } catch(Exception ex) {
            GLog.printStackTrace("", ex);
        }

        // Runs even after a failure, so any later body is re-signed from the current map.
        isCalcu = false;
    }

    /**
     * Maps the development mode to a platform host, using sandbox when the mode is null and the
     * bare host for unknown values; sets mUrl to that host and records the three fixed query
     * parameters in mParams.
     */
    private String getPfPostUrl( String type ) {
        // Every call switches the generator into sample mode, which adds those three parameters to
        // the base string.
        isSample = true;

        StringBuilder sb = new StringBuilder();
        sb.append("https://mpf");

        String serverUrlSuffix = CoreData.get("serverUrlSuffix");

        if ( type == null ) {
            type = "sandbox";
        }

        if ( type.equals("develop") ) {
            sb.append("-dev-" + serverUrlSuffix + ".dev.platform-vendor.example/");
        } else if ( type.equals("developSandbox") ) {
            sb.append("-sb-dev-" + serverUrlSuffix + ".dev.platform-vendor.example/");
        } else if ( type.equals("stagingSandbox") ) {
            sb.append("-sb" + serverUrlSuffix + ".platform-vendor.example/");
        } else if ( type.equals("staging") ) {
            sb.append("-" + serverUrlSuffix + ".platform-vendor.example/");
        } else if ( type.equals("sandbox") ) {
            sb.append("-sb.platform-vendor.example/");
        } else if ( type.equals("production")) {
            sb.append("-stg7.platform-vendor.example/");
        } else {
            sb.append(".platform-vendor.example/");
        }

        mUrl = sb.toString();
        if ( isDebug == true ) {
            GLog.d(TAG, "[SURL] " + mUrl );
        }

        mParams.put("mode", "ggp");
        mParams.put("act", "noiframe");
        mParams.put("guid", "ON");
        // The query goes only on the returned URL; mUrl keeps the bare host for signing.
        sb.append("?mode=ggp&act=noiframe&guid=ON");

        return sb.toString();
    }

    private String getPostData() {
        // The signature is computed on first use and reused until setOAuthParams clears isCalcu.
        if (!isCalcu) calcu();

        StringBuilder sb = new StringBuilder();
        // Fields appear in a fixed order and each value is form-encoded; the user agent and iframe
        // flag are left out because they already travel on the URL.
        sb.append("opensocial_app_id=" + URLEncoder.encode(mParams.get("opensocial_app_id")) + "&");
        sb.append("opensocial_viewer_id=" + URLEncoder.encode(mParams.get("opensocial_viewer_id")) + "&");
        sb.append("opensocial_owner_id=" + URLEncoder.encode(mParams.get("opensocial_owner_id")) + "&");
        sb.append("oauth_consumer_key=" + URLEncoder.encode(mParams.get("oauth_consumer_key")) + "&");
        sb.append("oauth_nonce=" + URLEncoder.encode(mParams.get("oauth_nonce")) + "&");
        sb.append("oauth_signature=" + URLEncoder.encode(mParams.get("oauth_signature")) + "&");
        sb.append("oauth_signature_method=" + URLEncoder.encode(mParams.get("oauth_signature_method")) + "&");
        sb.append("oauth_timestamp=" + URLEncoder.encode(mParams.get("oauth_timestamp")) + "&");
        sb.append("oauth_token=" + URLEncoder.encode(mParams.get("oauth_token")) + "&");
        sb.append("oauth_token_secret=" + URLEncoder.encode(mParams.get("oauth_token_secret")) + "&");
        sb.append("oauth_version=" + URLEncoder.encode(mParams.get("oauth_version")));
        if ( isDebug == true ) {
            // the token secret is masked in the log
            GLog.d(TAG, "[DATA] " + sb.toString().replaceAll("oauth_token_secret=[^&]*", "oauth_token_secret=***") );
        }

        return sb.toString();
    }

    /**
     * Signs the base string with HMAC-SHA1, keyed by the consumer secret and token secret, and
     * stores the Base64 result as oauth_signature.
     */
    private void calcu() {
        if (isCalcu) return;

        SecretKeySpec key = new SecretKeySpec(getKey(), "HmacSHA1");
        Mac mac = null;
        byte[] sig = null;
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            sig = mac.doFinal(getBaseString().getBytes());
        } catch(Exception ex) {
            GLog.printStackTrace("", ex);
        }
        // When signing failed, an empty signature is stored and marked done, so it is not retried;
        // when only Base64 encoding fails, isCalcu stays false and the next call tries again.
        if (sig != null) {
            try {
                mParams.put("oauth_signature", Base64.encodeBytes(sig));
                isCalcu = true;
            } catch (Exception ex) {
                GLog.printStackTrace("", ex);
            }
            return;
        } else {
            mParams.put("oauth_signature", "");
        }
        isCalcu = true;
    }

    private String getBaseString() {
        // The base string is the method, the encoded URL and the encoded parameter string joined
        // by '&'; names are listed in byte order, uppercase X before lowercase, and values are
        // used exactly as stored.
        String result = "POST&" + URLEncoder.encode(mUrl) + "&";
        StringBuilder param = new StringBuilder();
        param.append("X-GREE-User-Agent=" + mParams.get("X-GREE-User-Agent") + "&");
        // The three sample-mode parameters go in their sorted place, between the user agent and
        // oauth_consumer_key.
        if ( isSample == true ) {
            param.append("act=noiframe&guid=ON&mode=ggp&");
        }
        param.append("oauth_consumer_key=" + mParams.get("oauth_consumer_key") + "&");
        param.append("oauth_nonce=" + mParams.get("oauth_nonce") + "&");
        param.append("oauth_signature_method=" + mParams.get("oauth_signature_method") + "&");
        param.append("oauth_timestamp=" + mParams.get("oauth_timestamp") + "&");
        param.append("oauth_token=" + mParams.get("oauth_token") + "&");
        param.append("oauth_token_secret=" + mParams.get("oauth_token_secret") + "&");
        param.append("oauth_version=" + mParams.get("oauth_version") + "&");
        param.append("opensocial_app_id=" + mParams.get("opensocial_app_id") + "&");
        param.append("opensocial_owner_id=" + mParams.get("opensocial_owner_id") + "&");
        param.append("opensocial_viewer_id=" + mParams.get("opensocial_viewer_id") + "&");
        param.append("use_iframe=" + mParams.get("use_iframe"));

        if ( isDebug == true ) {
            // the token secret is masked in the log
            GLog.d(TAG, "[BASE] " + result + URLEncoder.encode(param.toString().replaceAll("oauth_token_secret=[^&]*", "oauth_token_secret=***")) );
        }

        // The whole parameter string is encoded once more, so its '&' and '=' become %26 and %3D.
        return result + URLEncoder.encode(param.toString());
    }

    /**
     * The key is consumerSecret, '&', then the token secret, and getBytes uses the platform's
     * default charset.
     */
    private byte[] getKey() {
        StringBuilder base = new StringBuilder();
        base.append(CoreData.get("consumerSecret"));
        base.append("&");
        base.append(mParams.get("oauth_token_secret"));

        return base.toString().getBytes();
    }


}
