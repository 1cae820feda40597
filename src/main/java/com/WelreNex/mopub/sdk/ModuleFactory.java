package com.WelreNex.mopub.sdk;

import android.content.Context;

/**
 * Makes a component for the ad activity.
 */
public interface ModuleFactory {
    /**
     * Throws LoadException when the component cannot be made.
     */
    Object create(Context context) throws LoadException;
}
