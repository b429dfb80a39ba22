/*
 * Shows a bottom bar of buttons, each opening a screen through a launch method inherited from the
 * base bar. The constructor inflates the layout into this view and sends every button in the group
 * to one click handler, which picks the action by view id. The base bar's page load callbacks
 * switch all those buttons off when a load starts and back on when it finishes or fails.
 */
package jp.talveren.android.pf.greeapp99;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.talveren.asdk.api.webviewapp.WebViewAppCustomBarBase;

/**
 * The app's bottom bar: the coin purchase and history screens and the platform's Dashboard
 * screens. Its buttons are disabled while a page is loading.
 */
public class MonBottomCustomBar extends WebViewAppCustomBarBase implements View.OnClickListener {

  /**
   * Only the direct children of this group are treated as buttons: the constructor and
   * setButtonsEnabled both walk them, so a view nested one level deeper gets neither the click
   * listener nor enabling.
   */
  private final ViewGroup mButtons;

  public MonBottomCustomBar(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.mon_bottom_custombar, this, true);
    mButtons = (ViewGroup) findViewById(R.id.bar_buttons);
    for (int i = 0; i < mButtons.getChildCount(); i++) {
      mButtons.getChildAt(i).setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // A clicked id that matches none of the branches below does nothing.
    if (id == R.id.bar_deposit) {
      launchDeposit();
    } else if (id == R.id.bar_deposit_history) {
      launchDepositHistory();
    } else if (id == R.id.bar_setting) {
      launchApplicationSetting();
    } else if (id == R.id.bar_community) {
      launchCommunity();
    } else if (id == R.id.bar_help) {
      launchHelp();
    } else if (id == R.id.bar_policy) {
      launchPolicy();
    } else if (id == R.id.bar_payment_history) {
      launchPaymentHistory();
    } else if (id == R.id.bar_version) {
      launchVersionInfo();
    } else if (id == R.id.bar_menu) {
      launchPlatformMenu();
    }
  }

  private void setButtonsEnabled(boolean enabled) {
    for (int i = 0; i < mButtons.getChildCount(); i++) {
      mButtons.getChildAt(i).setEnabled(enabled);
    }
  }

  @Override
  public void onPageLoadStarted(String url) {
    setButtonsEnabled(false);
  }

  @Override
  public void onPageLoadFinished(String url) {
    setButtonsEnabled(true);
  }

  @Override
  public void onPageLoadError(int errorCode, String description, String failingUrl) {
    // Buttons are enabled again on error as well, or a failed load would leave the bar unusable
    // until some later load finished.
    setButtonsEnabled(true);
  }
}
