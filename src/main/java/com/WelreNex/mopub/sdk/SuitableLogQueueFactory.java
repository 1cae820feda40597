/*
 * Builds the disk-backed queue for suitable logs and the runner that sends them. A keyed store
 * holds the job entries and a plain store their order, and PersistentJobQueue combines them as the
 * runner's queue. The factory hands itself to the runner so SuitableRefreshTask can later reach
 * the queue field.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class SuitableLogQueueFactory {
    static final Logger LOG = new Logger();
    final SuitableLogJob queue;

    public SuitableLogQueueFactory(Context context, Executor executor, String logUrl, RequestSender serviceClient, Settings storage) {
        // The job entries and the job order are kept in two separate cache files. Both go through
        // SafeSerializer.
        File file = CacheFiles.fileFor("postitial-configuration/positial-log-suitable-job-cache", context, Context.MODE_APPEND);
        CacheOptions options = new CacheOptions();
        PersistentStore jobStore = Stores.createKeyedStore(file, new SafeSerializer(new ObjectSerializer()), new KeySerializer(), options);
        file = CacheFiles.fileFor("postitial-configuration/positial-log-suitable-list-cache", context, Context.MODE_APPEND);
        options = new CacheOptions();
        PersistentStore listStore = Stores.createStore(file, new SafeSerializer(new ObjectSerializer()), options);
        // SuitableLogListSupplier, which yields an empty LinkedList, goes to PersistentValue
        // alongside the list store.
        Supplier suitableLogListSupplier = new SuitableLogListSupplier(this);
        PersistentList jobList = new PersistentList(new PersistentValue(listStore, suitableLogListSupplier));
        PersistentJobQueue jobQueue = new PersistentJobQueue(jobList, jobStore);
        // queue is assigned last, so it is null while the runner is being built; the one executor
        // is used for both jobs and retries.
        this.queue = new SuitableLogRunner(this, executor, jobQueue, logUrl, serviceClient, storage, context, executor);
    }

    public final JobRunner getQueue() {
        return this.queue;
    }
}
