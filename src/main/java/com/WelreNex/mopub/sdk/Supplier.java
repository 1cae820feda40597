package com.WelreNex.mopub.sdk;

/**
 * Supplies a value on request; it fails with LoadException when the value cannot be had.
 */
public interface Supplier {
    /**
     * PersistentValue calls this on every read while no value is stored; the result is not kept.
     */
    Object get() throws LoadException;
}
