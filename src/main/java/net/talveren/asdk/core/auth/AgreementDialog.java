package net.talveren.asdk.core.auth;

import android.app.Dialog;
import android.content.Context;

/**
 * Shows the terms the user has to agree to.
 */
public class AgreementDialog extends Dialog {

    public interface OnAgreedListener {
        void onAgreed(boolean isAgreed);
    }

    private final String mUrl;
    private final OnAgreedListener mListener;

    public AgreementDialog(Context context, String url, OnAgreedListener listener) {
        super(context);
        mUrl = url;
        mListener = listener;
    }
}
