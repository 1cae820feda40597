package com.WelreNex.mopub.sdk;

/**
 * The log services' name for PersistentList, whose methods are synchronized.
 */
public class SynchronizedQueue extends PersistentList {
    public SynchronizedQueue(ListDecorator value) {
        super(value);
    }
}
