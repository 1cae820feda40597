package com.WelreNex.mopub.sdk;

/**
 * What a module is built from.
 */
public interface AdConfig {
    Supplier getModuleSupplier();

    Class getModuleClass();

    AdSettings getSettings();

    Supplier getDefaultSupplier();

    AdTracker getTracker();
}
