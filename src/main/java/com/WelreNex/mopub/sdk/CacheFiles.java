package com.WelreNex.mopub.sdk;

import android.content.Context;

import java.io.File;

/**
 * Locates a cache file: "dir/name" names the file inside the app's private directory "dir",
 * opened with the given mode (Context.MODE_APPEND in the callers).
 */
public class CacheFiles {
    public static File fileFor(String path, Context context, int mode) {
        // The path needs a slash: "logs/events" gives directory "logs" and file "events". Without
        // one, substring(0, -1) throws.
        int slash = path.lastIndexOf('/');
        return new File(context.getDir(path.substring(0, slash), mode), path.substring(slash + 1));
    }
}
