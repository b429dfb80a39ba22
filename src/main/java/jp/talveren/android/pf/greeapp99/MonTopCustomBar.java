package jp.talveren.android.pf.greeapp99;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.talveren.asdk.api.webviewapp.WebViewAppCustomBarBase;

/**
 * The app's top bar: back, forward, reload and top act on the WebView, and the notification board
 * button shows the badge count, refreshed when a page has loaded. Back and forward are enabled as
 * the history allows, reload while no page is loading.
 */
public class MonTopCustomBar extends WebViewAppCustomBarBase implements View.OnClickListener {

  /**
   * Back, forward and reload are kept because their enabled state follows each load; top and
   * notice are never disabled.
   */
  private final View mBack;
  private final View mForward;
  private final View mReload;
  private final TextView mBadge;

  public MonTopCustomBar(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.mon_top_custombar, this, true);
    mBack = findViewById(R.id.bar_back);
    mForward = findViewById(R.id.bar_forward);
    mReload = findViewById(R.id.bar_reload);
    mBadge = (TextView) findViewById(R.id.bar_badge);
    mBack.setOnClickListener(this);
    mForward.setOnClickListener(this);
    mReload.setOnClickListener(this);
    findViewById(R.id.bar_top).setOnClickListener(this);
    findViewById(R.id.bar_notice).setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.bar_back) {
      goBack();
    } else if (id == R.id.bar_forward) {
      goForward();
    } else if (id == R.id.bar_reload) {
      reload();
    } else if (id == R.id.bar_top) {
      goToTop();
    } else if (id == R.id.bar_notice) {
      launchNotificationboard();
    }
  }

  /**
   * Back and forward follow the WebView's history at each load event; reload is disabled only
   * while a page is loading.
   */
  private void updateButtons(boolean loading) {
    mBack.setEnabled(canGoBack());
    mForward.setEnabled(canGoForward());
    mReload.setEnabled(!loading);
  }

  @Override
  public void onPageLoadStarted(String url) {
    updateButtons(true);
  }

  @Override
  public void onPageLoadFinished(String url) {
    updateButtons(false);
    // The badge is refreshed only after a load that finished, never on an error.
    mBadge.setText(String.valueOf(getBadgeValues()));
  }

  @Override
  public void onPageLoadError(int errorCode, String description, String failingUrl) {
    updateButtons(false);
  }
}
