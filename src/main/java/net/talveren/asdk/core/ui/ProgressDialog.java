package net.talveren.asdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The dialog shown while the SDK waits for the servers: a progress bar, with a title and a
 * message when given.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    /**
     * Builds the content; call once, before show().
     */
    public void init(CharSequence title, CharSequence message, boolean indeterminate) {
        if (title == null) {
            // requestWindowFeature must come before setContentView or Android throws, so call init
            // once and before show.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            setTitle(title);
        }
        // A LinearLayout is horizontal by default, so the message sits beside the bar.
        LinearLayout layout = new LinearLayout(getContext());
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(indeterminate);
        layout.addView(progressBar);
        if (message != null) {
            TextView text = new TextView(getContext());
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }
}
