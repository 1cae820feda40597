package com.WelreNex.mopub.sdk;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DisplayUtils {
    public static int dpToPx(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    public static int toPixels(Resources resources, int dp) {
        return dpToPx(resources, dp);
    }
}
