/*
 * Builds the disk-backed queue for timeout logs and its runner. Job entries go to a keyed store
 * and their order to a separate list store, both through SafeSerializer over ObjectSerializer, and
 * PersistentJobQueue combines them. The factory passes itself to the runner so TimeoutRefreshTask
 * can later reach the queue field.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class TimeoutLogQueueFactory {
    static final Logger LOG = new Logger();
    final TimeoutLogJob queue;

    public TimeoutLogQueueFactory(Context context, Executor executor, String logUrl, RequestSender serviceClient, Settings storage) {
        File file = CacheFiles.fileFor("postitial-configuration/positial-log-timeout-job-cache", context, Context.MODE_APPEND);
        CacheOptions options = new CacheOptions();
        PersistentStore jobStore = Stores.createKeyedStore(file, new SafeSerializer(new ObjectSerializer()), new KeySerializer(), options);
        file = CacheFiles.fileFor("postitial-configuration/positial-log-timeout-list-cache", context, Context.MODE_APPEND);
        options = new CacheOptions();
        // Plain store holding the job order.
        PersistentStore listStore = Stores.createStore(file, new SafeSerializer(new ObjectSerializer()), options);
        Supplier timeoutLogListSupplier = new TimeoutLogListSupplier(this);
        PersistentList jobList = new PersistentList(new PersistentValue(listStore, timeoutLogListSupplier));
        PersistentJobQueue jobQueue = new PersistentJobQueue(jobList, jobStore);
        // queue is null until this assignment; the one executor doubles as the retry executor.
        this.queue = new TimeoutLogRunner(this, executor, jobQueue, logUrl, serviceClient, storage, context, executor);
    }

    public final JobRunner getQueue() {
        return this.queue;
    }
}
