package com.WelreNex.mopub.sdk;

import android.text.TextUtils;

import java.util.Collection;

/**
 * Joins a collection's items with a separator.
 */
public class ListJoiner {
    public static String join(Collection items, String separator) {
        // Items are written with their toString; a single item gets no separator.
        return TextUtils.join(separator, items);
    }
}
