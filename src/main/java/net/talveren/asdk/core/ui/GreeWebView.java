package net.talveren.asdk.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's WebView: it takes the page's commands and hands them to its listeners.
 */
public class GreeWebView extends WebView {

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
    }

    public void addNewListener(CommandInterface.OnCommandListenerAdapter listener) {
        mListeners.add(listener);
    }
}
