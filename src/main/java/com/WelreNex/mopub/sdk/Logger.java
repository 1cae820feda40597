package com.WelreNex.mopub.sdk;

import android.util.Log;

/**
 * The SDK's debug log: printf-style messages under one tag.
 */
public class Logger {
    static final String TAG = "Postitial";

    public void d(String format, Object... args) {
        // The format must match the args, or String.format throws.
        Log.d(TAG, String.format(format, args));
    }

    public void e(Throwable error) {
        // String.valueOf gives "null" for an error without a message.
        Log.e(TAG, String.valueOf(error.getMessage()), error);
    }
}
