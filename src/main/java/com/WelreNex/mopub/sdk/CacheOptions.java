package com.WelreNex.mopub.sdk;

/**
 * Options of a persistent store; the stores use their defaults.
 */
public class CacheOptions {
}
