package net.talveren.asdk.core.auth.pincode;

import android.content.IntentFilter;

/**
 * A receiver of the SMS that carry a pincode.
 */
public interface ISmsReceiver {

    void setListener(SmsReceiver.SmsListener listener);

    /**
     * The filter to register this receiver with, for its SMS.
     */
    IntentFilter getIntentFilter();
}
