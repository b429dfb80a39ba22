package net.talveren.asdk.core.ui;

import android.graphics.Bitmap;

/**
 * An image with rounded corners.
 */
public class RoundCornerImage {

    private final Bitmap mBitmap;

    public RoundCornerImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getRoundedBitmap() {
        return mBitmap;
    }
}
