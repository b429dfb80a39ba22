package net.talveren.asdk.api.ui;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a platform screen hands back when it closes: the data of its page.
 */
public class CloseMessage implements Serializable {

    /**
     * Serializable, so the message can travel as an Intent extra.
     */
    private final String mData;

    public CloseMessage(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }

    /**
     * The page's callback URL, the "callback_url" of the data's JSON, or null.
     */
    public static String getCallbackUrl(String data) {
        if (data == null) {
            return null;
        }
        try {
            // The null fallback gives null when the key is absent, e.g. for "{}"; text that isn't
            // a JSON object throws and also gives null.
            return new JSONObject(data).optString("callback_url", null);
        } catch (JSONException e) {
            return null;
        }
    }
}
