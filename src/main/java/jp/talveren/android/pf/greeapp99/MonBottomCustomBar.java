package jp.talveren.android.pf.greeapp99;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.talveren.asdk.api.webviewapp.WebViewAppCustomBarBase;

/**
 * The app's bottom bar: the coin purchase and history screens and the platform's Dashboard
 * screens. Its buttons are disabled while a page is loading.
 */
public class MonBottomCustomBar extends WebViewAppCustomBarBase {

  private final ViewGroup mButtons;

  public MonBottomCustomBar(Context context) {
    super(context);
    LayoutInflater.from(context).inflate(R.layout.mon_bottom_custombar, this, true);
    mButtons = (ViewGroup) findViewById(R.id.bar_buttons);
    findViewById(R.id.bar_deposit).setOnClickListener(v -> launchDeposit());
    findViewById(R.id.bar_deposit_history).setOnClickListener(v -> launchDepositHistory());
    findViewById(R.id.bar_setting).setOnClickListener(v -> launchApplicationSetting());
    findViewById(R.id.bar_community).setOnClickListener(v -> launchCommunity());
    findViewById(R.id.bar_help).setOnClickListener(v -> launchHelp());
    findViewById(R.id.bar_policy).setOnClickListener(v -> launchPolicy());
    findViewById(R.id.bar_payment_history).setOnClickListener(v -> launchPaymentHistory());
    findViewById(R.id.bar_version).setOnClickListener(v -> launchVersionInfo());
    findViewById(R.id.bar_menu).setOnClickListener(v -> launchPlatformMenu());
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
    setButtonsEnabled(true);
  }
}
