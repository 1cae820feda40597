package com.WelreNex.mopub.sdk;

import android.content.Context;

/**
 * A ModuleFactory written as resolve: it maps the activity to its component.
 */
public abstract class ItemResolver implements ModuleFactory {
    public abstract Object resolve(Object argument);

    @Override
    public Object create(Context context) {
        // The context is passed as the resolve argument.
        return resolve(context);
    }
}
