package com.WelreNex.mopub.sdk;

import android.content.Context;

import java.io.File;

/**
 * The log services' name for FileCache.
 */
public class CacheFiles extends FileCache {
    public static File fileFor(String path, Context context, int mode) {
        return getFile(path, context, mode);
    }
}
