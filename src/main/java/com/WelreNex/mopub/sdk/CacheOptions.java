package com.WelreNex.mopub.sdk;

/**
 * The log services' name for StoreOptions.
 */
public class CacheOptions extends StoreOptions {
}
