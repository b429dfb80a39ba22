package net.talveren.asdk.core.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * An image with rounded corners: a copy of the bitmap clipped to a rounded rectangle.
 */
public class RoundCornerImage {

    /** The corner radius as a part of the shorter side. */
    private static final float CORNER_RATIO = 0.15f;

    private final Bitmap mBitmap;

    public RoundCornerImage(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getRoundedBitmap() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        // ARGB_8888 lets the corners stay transparent; the source bitmap is left untouched.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(rounded);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // For example, 200 by 100 gives a radius of 100 × 0.15 = 15.
        float radius = Math.min(width, height) * CORNER_RATIO;
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, so the mask must
        // be drawn first.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return rounded;
    }
}
