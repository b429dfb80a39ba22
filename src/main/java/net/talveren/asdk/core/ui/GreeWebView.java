/*
 * Exposes an object named GreeCommand to the page once setUp() has run. Its send method parses the
 * parameters as JSON and posts the command to the main thread. There, each listener added through
 * addNewListener gets the command with a new CommandInterface for this view, so a command's
 * callback runs in this page.
 */
package net.talveren.asdk.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import net.talveren.asdk.core.GLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's WebView: it takes the page's commands and hands them to its listeners. The page sends a
 * command as {@code GreeCommand.send("logout", '{"callback":"cb"}')}.
 */
public class GreeWebView extends WebView {

    private static final String TAG = "GreeWebView";

    /**
     * Read on the main thread while a command is dispatched; addNewListener does not check for
     * duplicates, so a listener added twice hears each command twice.
     */
    private final List<CommandInterface.OnCommandListenerAdapter> mListeners =
            new ArrayList<CommandInterface.OnCommandListenerAdapter>();

    public GreeWebView(Context context) {
        super(context);
    }

    public GreeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUp() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String command, String paramsJson) {
                final JSONObject params;
                try {
                    // A null parameter string counts as an empty object; malformed JSON is logged
                    // and the command is dropped before any listener sees it.
                    params = new JSONObject(paramsJson == null ? "{}" : paramsJson);
                } catch (JSONException e) {
                    GLog.printStackTrace(TAG, e);
                    return;
                }
                // JavascriptInterface methods are called on a WebView background thread, not the
                // UI thread, so the dispatch is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (CommandInterface.OnCommandListenerAdapter listener : mListeners) {
                            listener.onCommand(new CommandInterface(GreeWebView.this), command, params);
                        }
                    }
                });
            }
        }, "GreeCommand");
    }

    public void addNewListener(CommandInterface.OnCommandListenerAdapter listener) {
        mListeners.add(listener);
    }
}
