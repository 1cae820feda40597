/*
 * Multiplies dp by the display density and rounds to the nearest pixel. For example, 10 dp at
 * density 1.5 gives 15 px.
 */
package com.WelreNex.mopub.sdk;

import android.content.res.Resources;

/**
 * Converts density-independent pixels to pixels.
 */
public class DimensionUtil {
    public static int toPixels(Resources resources, int dp) {
        return Math.round(dp * resources.getDisplayMetrics().density);
    }
}
