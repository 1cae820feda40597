package com.WelreNex.mopub.sdk;

import java.io.File;

/**
 * The log services' name for Stores.
 */
public class DimensionUtil {
    public static DiskQueue createStore(File file, SerializerAdapter serializer, JobCacheListener keys, CacheOptions options) {
        return new DiskQueue(file, serializer, keys);
    }

    public static DiskQueue createStore(File file, SerializerAdapter serializer, CacheOptions options) {
        return new DiskQueue(file, serializer, new KeySerializer());
    }
}
