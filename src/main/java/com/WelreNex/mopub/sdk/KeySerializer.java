package com.WelreNex.mopub.sdk;

/**
 * Turns a store key into the text under which the value is saved.
 */
public class KeySerializer {
    String toKey(Object key) {
        // A null key becomes the text "null".
        return String.valueOf(key);
    }
}
