package com.WelreNex.mopub.sdk;

import android.app.Activity;

/**
 * The activity that an injected component belongs to.
 */
public class ActivityHolder {
    final Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
