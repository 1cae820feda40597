package com.WelreNex.mopub.sdk;

import java.io.File;

/**
 * Creates the file-backed stores: a keyed store, or a plain one whose keys are used as they are.
 */
public class Stores {
    public static PersistentStore createKeyedStore(File file, SafeSerializer serializer, KeySerializer keys, CacheOptions options) {
        // Uses the given KeySerializer for keys.
        return new PersistentStore(file, serializer, keys);
    }

    public static PersistentStore createStore(File file, SafeSerializer serializer, CacheOptions options) {
        // The plain store differs only by getting a new KeySerializer.
        return new PersistentStore(file, serializer, new KeySerializer());
    }
}
