package jp.talveren.android.pf.greeapp99;

import android.content.Context;

import net.talveren.asdk.api.webviewapp.WebViewAppCustomBarBase;

/**
 * The app's top bar.
 */
public class MonTopCustomBar extends WebViewAppCustomBarBase {

  public MonTopCustomBar(Context context) {
    super(context);
  }

  @Override
  public void onPageLoadStarted(String url) {
  }

  @Override
  public void onPageLoadFinished(String url) {
  }

  @Override
  public void onPageLoadError(int errorCode, String description, String failingUrl) {
  }
}
