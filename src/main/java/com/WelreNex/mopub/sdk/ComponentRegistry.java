package com.WelreNex.mopub.sdk;

import java.util.Set;

/**
 * The components a module hands to the ad activity.
 */
public interface ComponentRegistry {
    /**
     * ModuleController casts its registry to AdController, so any registry given there must extend
     * it.
     */
    Set getDisplayControllers();

    Set getDisplayFactories();

    Set getViewingControllers();

    Set getViewingDisplayFactory();

    boolean isBackOverriden();
}
