/*
 * Abstract base view for a custom bar placed over a web-view app. Subclasses receive page-load
 * start, finish and error callbacks and can use the navigation and screen-launch helpers here,
 * which act on the attached WebViewAppWebView. setWebView must be called first; until then, the
 * navigation methods return false or do nothing. Most launch helpers also require the network
 * check to pass, but launchDeposit, launchDepositHistory and getBadgeValues depend on neither the
 * web view nor the network.
 */
package net.talveren.asdk.api.webviewapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.talveren.asdk.api.GreePlatform;
import net.talveren.asdk.api.ui.Dashboard;
import net.talveren.asdk.api.ui.NotificationBoard;
import net.talveren.asdk.core.wallet.Deposit;
import net.talveren.asdk.core.webviewapp.WebViewAppInfo;
import net.talveren.asdk.core.webviewapp.WebViewAppUtil;
import net.talveren.asdk.core.webviewapp.WebViewAppWebView;

/**
 * WebViewAppActionBarのベースクラス.
 */
public abstract class WebViewAppCustomBarBase extends RelativeLayout {

    /**
     * The three constructors mirror the standard View constructors, so the bar can be created in
     * code or inflated from a layout with attributes and a style.
     */
    public WebViewAppCustomBarBase(Context context) {
        super(context);
    }

    public WebViewAppCustomBarBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewAppCustomBarBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The single web view this bar drives. It is null until setWebView, and passing null detaches
     * it again.
     */
    private WebViewAppWebView mWebView;

    /**
     * onPageLoadStartedが実行された際に呼び出されます.
     *
     * @param url アクセスしようとしているURL
     */
    public abstract void onPageLoadStarted(String url);

    /**
     * onPageLoadFinishedが実行された際に呼び出されます.
     *
     * @param url アクセス先のURL
     */
    public abstract void onPageLoadFinished(String url);

    /**
     * onErrorが実行された際に呼び出されます.
     *
     * @param errorCode エラーコード
     * @param description エラー文字列
     * @param failingUrl エラーの発生したURL
     */
    public abstract void onPageLoadError(int errorCode, String description, String failingUrl);

    /**
     * このWebViewAppActionBarが接続するWebViewAppWebViewを設定します.
     *
     * @param webView WebViewAppWebViewインスタンス
     */
    public void setWebView(WebViewAppWebView webView) {
        mWebView = webView;
    }

    /**
     * WebViewAppWebViewが接続されているかを返します.
     * @return 接続済みの場合はtrueを返します.
     */
    public boolean hasWebView() {
        return (mWebView != null);
    }

    /**
     * このWebViewに前のページがあるかを返します.
     *
     * @return 前にページがある場合はtrue
     */
    public boolean canGoBack() {
        // With no web view attached, history checks report false and history moves are ignored
        // instead of throwing.
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoBack();
    }

    /**
     * このWebViewの履歴で一つ前のページに遷移します.
     */
    public void goBack() {
        if (mWebView == null) {
            return;
        }
        mWebView.goBack();
    }

    /**
     * このWebView履歴で次のページがあるかを返します.
     *
     * @return 次のページがある場合はtrue
     */
    public boolean canGoForward() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.canGoForward();
    }

    /**
     * このWebViewの履歴で一つ進みのページに遷移します.
     */
    public void goForward() {
        if (mWebView == null) {
            return;
        }
        mWebView.goForward();
    }

    /**
     * ページをリロードします.
     */
    public void reload() {
        // Reload needs both a web view and a network connection. If nothing has been loaded yet
        // (getUrl is null), it opens WebViewAppInfo.getGreePfUrl; otherwise it calls
        // reloadOnGreeContainer.
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        if (mWebView.getUrl() == null) {
            mWebView.loadUrl(WebViewAppInfo.getGreePfUrl());
        } else {
            mWebView.reloadOnGreeContainer();
        }
    }

    /**
     * 新たなページを読み込みます.
     *
     * @param url URL
     */
    public void loadUrl(String url) {
        // Unlike reload, this does not check the network before loading.
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * ページスクロールをトップに戻します.
     */
    public void goToTop() {
        if(mWebView == null) {
            return;
        }
        // Scrolls the web view back to its top-left origin; only the null check guards it.
        mWebView.scrollTo(0, 0);
    }

    /**
     * バッジ数を返します.
     *
     * @return バッジ数
     */
    public int getBadgeValues() {
        // Read from GreePlatform, so it works whether or not a web view is attached.
        return GreePlatform.getBadgeValues();
    }

    /**
     * お知らせ一覧画面を表示します.
     */
    public void launchNotificationboard() {
        // Each platform screen launcher below uses this same guard: an attached web view and a
        // passing network check. Otherwise it returns silently without opening anything.
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        NotificationBoard.launch(getContext());
    }

    /**
     * コイン購入画面を表示します.
     */
    public void launchDeposit() {
        // The deposit screens skip that guard and open even with no web view or connection check.
        Deposit.launchDepositPopup(getContext());
    }

    /**
     * コイン購入履歴画面を表示します.
     */
    public void launchDepositHistory() {
        Deposit.launchDepositHistory(getContext());
    }

    /**
     * ソーシャルアプリ設定画面を表示します.
     */
    public void launchApplicationSetting() {
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        // The Dashboard launchers differ only in the numeric code passed to Dashboard.launch; each
        // passes null as the third argument.
        Dashboard.launch(getContext(), 6, null);
    }

    /**
     * バージョン情報画面を表示します.
     */
    public void launchVersionInfo() {
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        Dashboard.launch(getContext(), 13, null);
    }

    /**
     * コミュニティ画面を表示します.
     */
    public void launchCommunity() {
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        Dashboard.launch(getContext(), 8, null);
    }

    /**
     * プライバシーポリシー画面を表示します.
     */
    public void launchPolicy() {
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        Dashboard.launch(getContext(), 11, null);
    }

    /**
     * ヘルプ画面を表示します.
     */
    public void launchHelp() {
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        Dashboard.launch(getContext(), 10, null);
    }

    /**
     * 支払い履歴画面を表示します.
     */
    public void launchPaymentHistory() {
        if (mWebView == null
            || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        Dashboard.launch(getContext(), 12, null);
    }

    /**
     * プラットフォームメニューを表示します.
     */
    public void launchPlatformMenu() {
        if (mWebView == null
                || !WebViewAppUtil.isNetworkConnecting(getContext(), true)) {
            return;
        }

        Dashboard.launch(getContext(), 14, null);
    }
}
