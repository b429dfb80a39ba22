/*
 * The converter decodes the body with BitmapFactory. The overridden handler sends a 2xx whose
 * decode gave null to onFailure. Every other response goes through ResponseHandler as usual.
 * Threading follows sync as in GreeRequest.
 */
package net.talveren.asdk.core.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Map;

import net.talveren.asdk.core.request.helper.MethodHelper;

/**
 * Downloads an image, signed with the user's token, and decodes it. A body that is no image goes
 * to onFailure.
 */
public class BitmapClient {

    public void oauth(String url, int method, Map<String, String> headers, boolean sync,
            final OnResponseCallback<Bitmap> callback) {
        // The int method is turned into the method string that GreeRequest takes.
        new GreeRequest(url, MethodHelper.parseInt(method))
                .oauth(Constants.OAUTH_TYPE._3LEGGED)
                .sync(sync)
                .request(new GreeRequest.Converter<Bitmap>() {
                    @Override
                    public Bitmap convert(byte[] body) {
                        // decodeByteArray returns null for bytes it cannot decode, an empty body
                        // included.
                        return BitmapFactory.decodeByteArray(body, 0, body.length);
                    }
                }, new ResponseHandler<Bitmap>(callback) {
                    @Override
                    public void onResponse(ResponseHolder<Bitmap> holder) {
                        // Only a 2xx response was converted, so a null result there means the
                        // decode failed. Non-2xx responses already carry their own error body.
                        if (holder.mResult == null && holder.mStatusCode >= 200 && holder.mStatusCode < 300) {
                            callback.onFailure(holder.mStatusCode, holder.mHeaders, "not an image");
                        } else {
                            super.onResponse(holder);
                        }
                    }
                });
    }
}
