package com.WelreNex.mopub.sdk;

/**
 * The SDK settings as the modules and the ad activity see them.
 */
public class AdSettings {
}
