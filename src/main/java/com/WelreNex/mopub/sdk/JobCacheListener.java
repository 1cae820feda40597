package com.WelreNex.mopub.sdk;

/**
 * The log services' name for KeySerializer.
 */
public class JobCacheListener extends KeySerializer {
}
