package net.talveren.asdk.core.wallet;

import android.content.Context;

import net.talveren.asdk.api.ui.Dashboard;
import net.talveren.asdk.core.util.Url;

/**
 * The user's coins: buying them and their history.
 */
public final class Deposit {

    /**
     * Hears how the resending of an order left unsent ended.
     */
    public interface ResendingOrderListener {
        void onNotFound();

        void onFailed();

        void onCompleted();

        void onCancelled();
    }

    private Deposit() {
    }

    public static void launchDepositPopup(Context context) {
    }

    public static void launchDepositHistory(Context context) {
        Dashboard.show(context, Url.getCoinUrl() + "history");
    }

    public static void showResendingOrderDialog(Context context, ResendingOrderListener listener) {
    }
}
