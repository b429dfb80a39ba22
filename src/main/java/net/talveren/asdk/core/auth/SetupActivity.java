package net.talveren.asdk.core.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * The platform's login, agreement and upgrade pages in a screen of their own.
 */
public class SetupActivity extends Activity {

    public interface SetupListener {
        void onSuccess();

        void onCancel();

        void onError();
    }

    private static final String EXTRA_URL = "url";

    private static SetupListener sListener;
    private static boolean sAgreed = false;

    public static void setup(Context context, String url, SetupListener listener) {
        sListener = listener;
        Intent intent = new Intent(context, SetupActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setAgreed(boolean agreed) {
        sAgreed = agreed;
    }
}
