package com.WelreNex.mopub.sdk;

import android.content.res.Resources;

import java.io.File;

/**
 * dp to pixels; also the log services' name for Stores.
 */
public class DimensionUtil {
    public static int toPixels(Resources resources, int dp) {
        return DisplayUtils.dpToPx(resources, dp);
    }

    public static DiskQueue createStore(File file, SerializerAdapter serializer, JobCacheListener keys, CacheOptions options) {
        return new DiskQueue(file, serializer, keys);
    }

    public static DiskQueue createStore(File file, SerializerAdapter serializer, CacheOptions options) {
        return new DiskQueue(file, serializer, new KeySerializer());
    }
}
