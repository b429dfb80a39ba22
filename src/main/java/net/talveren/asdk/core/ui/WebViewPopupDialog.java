package net.talveren.asdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import net.talveren.asdk.R;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.ui.web.CoreWebViewClient;

/**
 * A dialog that shows a page of the platform over the application. Showing it loads
 * getEndPoint(); show, dismiss and cancel send the subclass's event codes to the handler.
 */
public abstract class WebViewPopupDialog extends Dialog {

    protected int mClassType;
    protected Context mContext;
    protected IAuthorizer mAuthorizer;
    private GreeWebView mWebView;
    private ImageButton mDismissButton;
    private Handler mHandler;

    public WebViewPopupDialog(Context context) {
        super(context);
        mContext = context;
        mAuthorizer = Injector.getInstance(IAuthorizer.class);
        // This must come before setContentView below, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mWebView = new GreeWebView(context);
        mWebView.setUp();
        // These abstract methods run from this constructor, before the subclass's own fields are
        // assigned; createWebViewClient must run before getWebViewClient reads its result.
        createWebViewClient();
        mWebView.setWebViewClient(getWebViewClient());
        mWebView.addNewListener(getOnCommandListener());

        mDismissButton = new ImageButton(context);
        mDismissButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        mDismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel rather than dismiss, so the cancel event goes out before the closed one.
                cancel();
            }
        });

        FrameLayout layout = new FrameLayout(context);
        layout.addView(mWebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(mDismissButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));
        setContentView(layout);
    }

    public GreeWebView getWebView() {
        return mWebView;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Sizes the window to the given shares of the screen, e.g. 0.9 and 0.8.
     */
    public void setProportion(double widthProportion, double heightProportion) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // For example, a 1080-pixel-wide screen at 0.9 gives 972 pixels; fractions are cut off.
        getWindow().setLayout((int) (metrics.widthPixels * widthProportion),
                (int) (metrics.heightPixels * heightProportion));
    }

    /**
     * Shows or hides the close button, which cancels the popup.
     */
    public void switchDismissButton(boolean enabled) {
        mDismissButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // The page loads again each time the popup is shown, after the window is up.
        reloadWebView();
        sendEvent(getOpenedEvent());
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The closed event follows every dismiss, cancel included.
        sendEvent(getClosedEvent());
    }

    /**
     * Sends the cancel event, then dismisses, which sends the closed event.
     */
    @Override
    public void cancel() {
        sendEvent(getCancelEvent());
        super.cancel();
    }

    private void sendEvent(int code) {
        // Without a handler the events are dropped; each code becomes the Message's what.
        if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(mHandler, code));
        }
    }

    protected abstract CommandInterface.OnCommandListenerAdapter getOnCommandListener();

    protected abstract void createWebViewClient();

    protected abstract PopupDialogWebViewClient getWebViewClient();

    protected abstract String getEndPoint();

    protected void reloadWebView() {
        mWebView.loadUrl(getEndPoint());
    }

    protected abstract int getCancelEvent();

    protected abstract int getClosedEvent();

    protected abstract int getOpenedEvent();

    /**
     * Hears the commands of the popup's page.
     */
    public static class OnPopupCommandListener extends CommandInterface.OnCommandListenerAdapter {
    }

    /**
     * The popup's WebViewClient: closing the popup dismisses it, and a page that fails to load
     * is replaced by the connection error text.
     */
    public class PopupDialogWebViewClient extends CoreWebViewClient {

        /**
         * An inner class, so it can dismiss this popup and read mContext; it has no progress bar.
         */
        public PopupDialogWebViewClient(Context context) {
            super(context, null);
        }

        protected void onDialogClose(String closeUrl) {
            dismiss();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // With a null encoding the text is not Base64-decoded; it replaces the failed page in
            // the same view.
            view.loadData(mContext.getString(R.string.gree_alert_connection_error_message),
                    "text/plain; charset=utf-8", null);
        }
    }
}
