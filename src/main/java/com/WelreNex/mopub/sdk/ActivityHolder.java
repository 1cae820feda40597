package com.WelreNex.mopub.sdk;

import android.app.Activity;

/**
 * Holds the activity a component was made for.
 */
public final class ActivityHolder {
    final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
