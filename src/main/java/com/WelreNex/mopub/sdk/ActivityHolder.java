package com.WelreNex.mopub.sdk;

import android.app.Activity;

/**
 * What a component's proxy holds for the activity it was made for; the component keeps the
 * activity itself.
 */
public final class ActivityHolder {
    public ActivityHolder(Activity activity) {
    }
}
