package com.WelreNex.mopub.sdk;

/**
 * One value held in a store, read as the supplier's default until a value is saved.
 */
public class PersistentValue {
    /**
     * Every PersistentValue uses this same key, so each one needs a store of its own.
     */
    private static final String KEY = "value";
    private final PersistentStore store;
    private final Supplier defaultValue;

    public PersistentValue(PersistentStore store, Supplier defaultValue) {
        this.store = store;
        this.defaultValue = defaultValue;
    }

    final synchronized Object get() throws LoadException {
        Object value = this.store.get(KEY);
        // A null is never stored, because set removes the key, so null means unset. The default is
        // computed on each read and never saved.
        return value != null ? value : this.defaultValue.get();
    }

    final synchronized void set(Object value) throws LoadException {
        this.store.set(KEY, value);
    }
}
