package com.WelreNex.mopub.sdk;

/**
 * A loaded ad module.
 */
public interface AdModule {
}
