package com.WelreNex.mopub.sdk;

import java.io.File;
import java.util.HashMap;

/**
 * A keyed store kept in one file: values are held in memory and the whole map is written back on
 * every change.
 */
public class PersistentStore {
    private final File file;
    private final SafeSerializer serializer;
    private final KeySerializer keys;
    private final HashMap<String, Object> values;

    PersistentStore(File file, SafeSerializer serializer, KeySerializer keys) {
        this.file = file;
        this.serializer = serializer;
        this.keys = keys;
        // A missing or unreadable file reads as null, and anything other than a HashMap starts an
        // empty map.
        Object saved = serializer.read(file);
        this.values = saved instanceof HashMap ? (HashMap<String, Object>) saved : new HashMap<String, Object>();
    }

    public final synchronized Object get(Object key) {
        // Keys pass through KeySerializer on both get and set, so the same key must map the same
        // way each time.
        return this.values.get(this.keys.toKey(key));
    }

    /**
     * Stores the value, or removes the key when the value is null.
     */
    public final synchronized void set(Object key, Object value) throws LoadException {
        if (value == null) {
            this.values.remove(this.keys.toKey(key));
        } else {
            this.values.put(this.keys.toKey(key), value);
        }
        // The whole map is copied and rewritten on every change. When the write fails, the change
        // is already in memory but not in the file.
        if (!this.serializer.write(this.file, new HashMap<String, Object>(this.values))) {
            throw new LoadException("<PersistentStore>, cannot write " + this.file);
        }
    }
}
