package com.WelreNex.mopub.sdk;

import android.content.res.Resources;

public class DimensionUtil {
    public static int toPixels(Resources resources, int dp) {
        return DisplayUtils.dpToPx(resources, dp);
    }
}
