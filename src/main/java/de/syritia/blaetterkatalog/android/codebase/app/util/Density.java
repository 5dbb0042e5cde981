/*
 * Converts between dp and pixels. The float versions take display metrics, while the int versions
 * read the context's metrics and round to the nearest whole number.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Converts between density-independent pixels (dp) and physical pixels.
 */
public final class Density {

    private Density() {
    }

    /**
     * dp to pixels for the given display metrics, unrounded.
     */
    public static float dpToPx(float dp, DisplayMetrics metrics) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Pixels to dp for the given display metrics, unrounded.
     */
    public static float pxToDp(int px, DisplayMetrics metrics) {
        // Divides by the density factor: at density 2.0, 45 px gives 22.5 dp, which the Context
        // version rounds to 23.
        return px / metrics.density;
    }

    /**
     * dp to whole pixels for the context's display.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dpToPx(dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Pixels to whole dp for the context's display.
     */
    public static int pxToDp(int px, Context context) {
        return Math.round(pxToDp(px, context.getResources().getDisplayMetrics()));
    }
}
