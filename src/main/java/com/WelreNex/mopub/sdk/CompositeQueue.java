package com.WelreNex.mopub.sdk;

/**
 * The log services' name for PersistentJobQueue.
 */
public class CompositeQueue extends PersistentJobQueue {
    public CompositeQueue(SynchronizedQueue order, DiskQueue jobs) {
        super(order, jobs);
    }
}
