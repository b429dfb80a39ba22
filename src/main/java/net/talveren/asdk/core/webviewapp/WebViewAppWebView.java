/*
 * Extends the shared web view so that loads, reloads and history moves first pass the network
 * check in WebViewAppUtil, which shows an error dialog and cancels the action when it fails. URL
 * loads without a header map carry an extra user-agent header whose value comes from
 * WebViewAppInfo. setUp configures the URL exclude pattern, cache, cookies and storage. Touch and
 * focus events are copied to an optional listener, and two helpers inject JavaScript straight
 * through the parent loadUrl, skipping both the check and the header.
 */
package net.talveren.asdk.core.webviewapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import net.talveren.asdk.core.storage.CookieStorage;
import net.talveren.asdk.core.ui.GreeWebView;
import net.talveren.asdk.core.util.CoreData;
import net.talveren.asdk.core.util.Url;

public class WebViewAppWebView extends GreeWebView {

    /**
     * Header map built on first use and kept for the view's lifetime, so the header value is
     * computed once.
     */
    HashMap<String, String> mExtraHeaders = null;
    /**
     * Optional; null means touch and focus events are not forwarded.
     */
    OnInternalTouchListener mListener = null;

    public interface OnInternalTouchListener {
        void onInternalTouchEvent(MotionEvent event);

        void onInternalWindowFocusChanged(boolean hasWindowFocus);
    };

    public WebViewAppWebView(Context context) {
        super(context);
    }

    public WebViewAppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewAppWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void pause() {
        try {
            // Looked up by reflection, so a missing onPause is only logged. pauseTimers still runs
            // and, per the WebView API, pauses timers for every WebView in the process, not just
            // this one.
            WebView.class.getMethod("onPause").invoke(this);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
        pauseTimers();
    }

    public void resume() {
        // Mirrors pause in reverse: timers restart before the view's own onResume.
        resumeTimers();
        try {
            WebView.class.getMethod("onResume").invoke(this);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUp() {
        super.setUp();

        // Escapes only the slashes and dots of the coin URL and anchors it, so a.b/ becomes
        // ^a\.b\/.* and any URL starting with it matches.
        String defaultLaunchExcludeUrlPattern = "^" + Url.getCoinUrl().replace("/", "\\/").replace(".", "\\.") + ".*";
        String excludeUrlPattern = CoreData.get(
                WebViewAppInfo.getExcludeUrlPatternKey(),
                defaultLaunchExcludeUrlPattern);
        // In debug mode a toast shows any pattern overridden through CoreData.
        if (Boolean.parseBoolean(CoreData.get("debug", "false"))) {
            if (!defaultLaunchExcludeUrlPattern.equals(excludeUrlPattern)) {
                Toast.makeText(getContext(), "url pattern:" + excludeUrlPattern, Toast.LENGTH_LONG)
                        .show();
            }
        }
        // An empty pattern leaves the exclude pattern in WebViewAppInfo untouched rather than
        // clearing it.
        if (excludeUrlPattern.length() > 0) {
            WebViewAppInfo.setExcludeUrlPattern(Pattern.compile(excludeUrlPattern));
        }

        // Defaults to clearing; any stored value other than "true" (case-insensitive) keeps the
        // cache.
        if (Boolean.valueOf(CoreData.get("enableClearCache", "true"))) {
            clearCache(true);
        }

        CookieStorage.setOriginalCookie("mdVersion", WebViewAppInfo.getVersion(getContext()));
        CookieStorage.setOriginalCookie("mdName", WebViewAppInfo.getName());

        WebSettings settings = getSettings();

        // enable database
        settings.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        settings.setDatabaseEnabled(true);

        // Lets page scripts open new windows; with multiple windows enabled, those requests go to
        // the web chrome client instead of replacing this page.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportMultipleWindows(true);
    }

    @Override
    public void loadUrl(String url) {
        // When the check fails the dialog is shown and nothing loads.
        if (WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            loadUrlWithAdditionalHeader(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        if (WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            // The header is added to the caller's map in place, so the map must be mutable and
            // keeps the entry afterward. A null map falls back to the cached header map.
            if (extraHeaders != null) {
                extraHeaders.put("X-GREE-User-Agent",
                        WebViewAppInfo.getWebViewAdditionalHeader(getContext()));
                super.loadUrl(url, extraHeaders);
            } else {
                loadUrlWithAdditionalHeader(url);
            }
        }
    }

    @Override
    public void reload() {
        if (WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            super.reload();
        }
    }

    @Override
    public void goBack() {
        if (WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            super.goBack();
        }
    }

    @Override
    public void goForward() {
        if (WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            super.goForward();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees each event before the view handles it and cannot consume it.
        if (mListener != null) {
            mListener.onInternalTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Unlike touch, focus changes reach the listener after the view has processed them.
        if (mListener != null) {
            mListener.onInternalWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setInternalListener(OnInternalTouchListener listener) {
        mListener = listener;
    }

    private void loadUrlWithAdditionalHeader(String url) {
        if (mExtraHeaders == null) {
            mExtraHeaders = new HashMap<String, String>();
            mExtraHeaders.put("X-GREE-User-Agent",
                    WebViewAppInfo.getWebViewAdditionalHeader(getContext()));
        }
        super.loadUrl(url, mExtraHeaders);
    }

    public void reloadOnGreeContainer() {
    	// Bypasses the network check and header. If the page holds an element whose id is app_
    	// plus the stored application id, the script asks the container to reload; otherwise it
    	// reloads the page.
    	super.loadUrl("javascript:if(document.getElementById('app_" + CoreData.get("applicationId") + "')!=null){"
    			+ "try{GREE.container({method:'reload'});}catch(e){console.log(e);}}else{location.reload()}");
    }
    
    public void getCallbackElement(String elementId) {
    	// escape the id so it cannot break out of the JavaScript string literal
    	String escapedElement = elementId == null ? null
    			: elementId.replace("\\", "\\\\").replace("\"", "\\\"")
    					.replace("\n", "\\n").replace("\r", "\\r");
    	// A null id is concatenated as the text null, so the script looks up an element with that
    	// id. The page's scroll height and the element's top offset are then passed to the
    	// page-side noiframeScroll object.
    	super.loadUrl("javascript:var elem_max = document.body.scrollHeight;"
    			+ "var elem_pos = document.getElementById(\""
    			+ escapedElement
    			+ "\").offsetTop;noiframeScroll.onBodyScrollHeight(elem_max);"
    			+ "noiframeScroll.onElementOffsetTop(elem_pos);");

    }
}
