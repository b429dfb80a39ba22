package net.talveren.asdk.core.ui;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The bridge between the page's commands and the application: the page calls a command with its
 * parameters, and its callback gets the result.
 */
public class CommandInterface {

    private final WebView mWebView;

    public CommandInterface(WebView webView) {
        mWebView = webView;
    }

    /**
     * Runs the page's callback function with the result, e.g. {@code cb({"result":"success"})}.
     */
    public void executeCallback(String callbackName, JSONObject result) {
    }

    /**
     * Hears the page's commands; each named command goes to its handler.
     */
    public static class OnCommandListenerAdapter {

        public void onCommand(CommandInterface commandInterface, String command, JSONObject params) {
        }

        public void onShowDepositProductDialog(CommandInterface commandInterface, JSONObject params) {
        }

        public void onLogout(CommandInterface commandInterface, JSONObject params) {
        }

        public void onNeedUpgrade(CommandInterface commandInterface, JSONObject params) {
        }

        public void onConfirmDepositOrderSending(CommandInterface commandInterface, JSONObject params) {
        }
    }
}
