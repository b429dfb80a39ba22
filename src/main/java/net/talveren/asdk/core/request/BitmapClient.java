package net.talveren.asdk.core.request;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * Downloads an image, signed with the user's token, and decodes it.
 */
public class BitmapClient {

    public void oauth(String url, int method, Map<String, String> headers, boolean sync,
            OnResponseCallback<Bitmap> callback) {
    }
}
