package com.WelreNex.mopub.sdk;

import java.util.AbstractQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * A queue that survives restarts: the jobs are kept in a keyed store and their order as a list of
 * keys.
 */
public class PersistentJobQueue extends AbstractQueue<Object> {
    private final PersistentList order;
    private final PersistentStore jobs;

    public PersistentJobQueue(PersistentList order, PersistentStore jobs) {
        this.order = order;
        this.jobs = jobs;
    }

    @Override
    public synchronized boolean offer(Object job) {
        // A new random key per offer, so the same job offered twice gets two separate entries.
        String key = UUID.randomUUID().toString();
        try {
            // The job is stored before its key joins the order list; if storing fails, false is
            // returned and the order is left as it was.
            this.jobs.set(key, job);
        } catch (LoadException e) {
            return false;
        }
        return this.order.add(key);
    }

    @Override
    public synchronized Object peek() {
        // Returns null when the queue is empty.
        return this.order.isEmpty() ? null : this.jobs.get(this.order.get(0));
    }

    @Override
    public synchronized Object poll() {
        if (this.order.isEmpty()) {
            return null;
        }
        // The key leaves the order list before the job is deleted, so a failed delete cannot make
        // the job come out twice.
        Object key = this.order.remove(0);
        Object job = this.jobs.get(key);
        try {
            this.jobs.set(key, null);
        } catch (LoadException e) {
            // the key is out of the order list, so the stale entry is never read again
        }
        return job;
    }

    @Override
    public synchronized int size() {
        return this.order.size();
    }

    @Override
    public synchronized Iterator<Object> iterator() {
        // Jobs are copied under the lock, so the iterator ignores later changes and cannot remove.
        List<Object> snapshot = new ArrayList<Object>();
        for (Object key : this.order) {
            snapshot.add(this.jobs.get(key));
        }
        return Collections.unmodifiableList(snapshot).iterator();
    }
}
