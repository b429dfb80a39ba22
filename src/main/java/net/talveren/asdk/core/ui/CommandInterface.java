package net.talveren.asdk.core.ui;

import android.webkit.WebView;

import net.talveren.asdk.core.util.Util;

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
        // result.toString() gives the JSON text, so the page gets an object literal as its
        // argument.
        final String script = callbackName + "(" + result + ")";
        // evaluateJavascript must run on the UI thread, and callers may be on any thread.
        Util.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(script, null);
            }
        });
    }

    /**
     * Hears the page's commands; each named command goes to its handler, others are dropped.
     */
    public static class OnCommandListenerAdapter {

        /**
         * command must not be null; a command with no branch here is dropped without a reply.
         */
        public void onCommand(CommandInterface commandInterface, String command, JSONObject params) {
            if (command.equals("show_deposit_product_dialog")) {
                onShowDepositProductDialog(commandInterface, params);
            } else if (command.equals("logout")) {
                onLogout(commandInterface, params);
            } else if (command.equals("need_upgrade")) {
                onNeedUpgrade(commandInterface, params);
            } else if (command.equals("confirm_deposit_order_sending")) {
                onConfirmDepositOrderSending(commandInterface, params);
            }
        }

        /**
         * Empty by default; subclasses override only the commands they handle.
         */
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
