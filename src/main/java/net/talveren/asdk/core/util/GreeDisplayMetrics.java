/*
 * Copies only the scaled density, the sp-to-pixel factor, once at construction; later resource
 * changes do not update it.
 */
package net.talveren.asdk.core.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display metrics of the context's resources.
 */
public class GreeDisplayMetrics {

    public final float scaledDensity;

    public GreeDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        scaledDensity = metrics.scaledDensity;
    }
}
