package net.talveren.asdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import net.talveren.asdk.api.auth.Authorizer;
import net.talveren.asdk.core.Injector;
import net.talveren.asdk.core.auth.IAuthorizer;
import net.talveren.asdk.core.ui.web.CoreWebViewClient;

/**
 * A dialog that shows a page of the platform over the application.
 */
public abstract class WebViewPopupDialog extends Dialog {

    protected int mClassType;
    protected Context mContext;
    protected IAuthorizer mAuthorizer;
    private GreeWebView mWebView;
    private Handler mHandler;

    public WebViewPopupDialog(Context context) {
        super(context);
        mContext = context;
        mAuthorizer = Injector.getInstance(IAuthorizer.class);
        mWebView = new GreeWebView(context);
        createWebViewClient();
    }

    public GreeWebView getWebView() {
        return mWebView;
    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setProportion(double widthProportion, double heightProportion) {
    }

    public void switchDismissButton(boolean enabled) {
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
     * The popup's WebViewClient: a page that asks to close the popup closes it.
     */
    public class PopupDialogWebViewClient extends CoreWebViewClient {

        public PopupDialogWebViewClient(Context context) {
            super(context, null);
        }

        protected void onDialogClose(String closeUrl) {
            dismiss();
        }

        @Override
        protected boolean autoLogin(WebView webView, String url, Authorizer.AuthorizeListener listener) {
            return super.autoLogin(webView, url, listener);
        }
    }
}
