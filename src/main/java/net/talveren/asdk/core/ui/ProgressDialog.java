package net.talveren.asdk.core.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog shown while the SDK waits for the servers.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public void init(CharSequence title, CharSequence message, boolean indeterminate) {
    }
}
