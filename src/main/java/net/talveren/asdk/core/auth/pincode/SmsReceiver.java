/*
 * Listens for incoming SMS broadcasts and passes a numeric PIN code from messages sent by known
 * senders to a listener. onReceive hands each message part to checkPinCode. That method first
 * matches the originating address against sender IDs, taken from a stored list or else from a
 * resource array. It then takes four characters after a known body prefix, or from the start of
 * the body when no prefix matches. A code is delivered only if those characters are all digits.
 */
package net.talveren.asdk.core.auth.pincode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import net.talveren.asdk.core.RR;
import net.talveren.asdk.core.util.CoreData;

public class SmsReceiver extends BroadcastReceiver implements ISmsReceiver {
    static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    /**
     * The number of characters taken as the code; a body shorter than the prefix plus this count
     * yields no code.
     */
    private static final int PIN_CODE_LENGTH = 4;

    public interface SmsListener {
        public void onReceived(String smsCode);
    }

    private IntentFilter mIntentFilter;
    private SmsListener mListener;

    public SmsReceiver(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void setListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public IntentFilter getIntentFilter() {
        // Built once on first use and then reused, holding only the SMS-received action.
        if (mIntentFilter == null) {
            mIntentFilter = new IntentFilter();
            mIntentFilter.addAction(SMS_RECEIVED_ACTION);
        }
        return mIntentFilter;
    }

    public void onReceive(Context context, Intent intent) {
        if (SMS_RECEIVED_ACTION.equals(intent.getAction())) {
            SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
            // Each message part is checked on its own, so the listener may be called once for each
            // matching part.
            for(SmsMessage message : messages) {
                checkPinCode(context, message);
            }
        }
    }

    private void checkPinCode(Context context, SmsMessage message) {
        String address = message.getOriginatingAddress();
        if (isGreeAddress(context, address)) {
            String pinCode = extractPinCode(context, message);
            if(pinCode != null) {
                if (mListener != null) {
                    mListener.onReceived(pinCode);
                }
            }
        }
    }

    private String extractPinCode(Context context, SmsMessage message) {
        String pinCode = null;
        if (message != null) {
            String body = message.getMessageBody();
            String prefix = getSmsBodyPrefix(context, body);
            if (prefix != null) {
                int start = prefix.length();
                int end = start + PIN_CODE_LENGTH;
                // For example, a prefix of length 10 and a body of length 13 give an end of 14,
                // past the end of the body, so no code is taken.
                if (end <= body.length()) {
                    pinCode = body.substring(start, end);
                }
            }
            else if (body != null && PIN_CODE_LENGTH <= body.length()) {
                // With no matching prefix, the first four characters of the body are taken
                // instead.
                pinCode = body.substring(0, PIN_CODE_LENGTH);
            }

            // \\d* rejects any non-digit among the taken characters, so "12a4" gives null.
            if (pinCode != null && !pinCode.matches("\\d*")) {
                pinCode = null;
            }
        }
        return pinCode;
    }

    private String getSmsBodyPrefix(Context context, String body) {
        if (body != null) {
            int arrayResId = RR.array("gree_sms_filter_array");
            String[] filters = context.getResources().getStringArray(arrayResId);

            // The first matching filter in resource order wins, so a shorter filter listed before
            // a longer one with the same start hides the longer one.
            for(String filter : filters) {
                if (body.startsWith(filter)) {
                    return filter;
                }
            }
        }
        return null;
    }

    private boolean isGreeAddress(Context context, String address) {
        String[] senderIds = getSenderIds(context);
        if (senderIds != null) {
            for(String id : senderIds) {
                // This is an exact string match, so a null address never matches.
                if (id.equals(address)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String[] getSenderIds(Context context) {
        String senderIds = CoreData.get("smsSenderIds");
        if (senderIds != null) {
            // Strips quotes and brackets from a stored array text, so ["a","b"] becomes a and b.
            // Spaces after commas are kept, and an entry with a leading space will not equal an
            // address.
            senderIds = senderIds.replace("\"", "");
            senderIds = senderIds.replace("[", "");
            senderIds = senderIds.replace("]", "");
            return senderIds.split(",");
        }
        else {
            int srcResId = RR.array("gree_sms_sender_id_array");
            return context.getResources().getStringArray(srcResId);
        }
    }
}
