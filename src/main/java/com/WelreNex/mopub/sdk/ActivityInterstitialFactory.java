/*
 * Builds, for a given Activity, an injected ActivityController backed by
 * InterstitialActivityController.
 */
package com.WelreNex.mopub.sdk;

import android.app.Activity;

public final class ActivityInterstitialFactory extends ItemResolver {
    @Override
    public final Object resolve(Object arg) {
        // A non-Activity argument throws ClassCastException here.
        Activity activity = (Activity) arg;
        return new ItemInjector(new ActivityHolder(activity), new InterstitialActivityController(activity), ActivityController.class).inject();
    }
}
