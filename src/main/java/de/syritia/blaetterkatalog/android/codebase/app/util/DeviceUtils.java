/*
 * Tells whether the device has a tablet-sized screen from its smallest width in dp, and offers an
 * int dp-to-pixel shortcut that hands the work to Density.
 */
package de.syritia.blaetterkatalog.android.codebase.app.util;

import android.content.Context;

/**
 * Device properties: tablet or phone, and dp to pixel conversion.
 */
public final class DeviceUtils {

    /**
     * The smallest screen width, in dp, from which a device counts as a tablet (the sw600dp
     * resource qualifier).
     */
    public static final int TABLET_MIN_SMALLEST_WIDTH_DP = 600;

    private DeviceUtils() {
    }

    /**
     * True if the smallest screen width is at least 600 dp.
     */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not depend on orientation, so rotating the device doesn't
        // change the answer.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_SMALLEST_WIDTH_DP;
    }

    /**
     * dp to whole pixels for the context's display.
     */
    public static int dpToPx(Context context, int dp) {
        return Density.dpToPx((float) dp, context);
    }
}
