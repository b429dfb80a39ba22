package net.talveren.asdk.api.ui;

import java.io.Serializable;

/**
 * What a platform screen hands back when it closes: the data of its page.
 */
public class CloseMessage implements Serializable {

    private final String mData;

    public CloseMessage(String data) {
        mData = data;
    }

    public String getData() {
        return mData;
    }

    public static String getCallbackUrl(String data) {
        return null;
    }
}
