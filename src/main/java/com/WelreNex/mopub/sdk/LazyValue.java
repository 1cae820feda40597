package com.WelreNex.mopub.sdk;

/**
 * Holds one object, made by the factory on first use and again after it is cleared with null.
 */
public class LazyValue {
    private final Supplier factory;
    private Object value;

    public LazyValue(Supplier factory) {
        this.factory = factory;
    }

    public synchronized Object get() throws LoadException {
        // A factory that returns null is called again on every get.
        if (this.value == null) {
            this.value = this.factory.get();
        }
        return this.value;
    }

    /**
     * Setting null makes the next get build a fresh value.
     */
    public synchronized void set(Object value) throws LoadException {
        this.value = value;
    }
}
