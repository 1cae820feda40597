/*
 * Builds the disk-backed queue behind the config update job and the runner that drains it. Job
 * entries live in a keyed store and their order in a separate list store, both written with
 * SafeSerializer over ObjectSerializer, and PersistentJobQueue joins the two. The factory passes
 * itself to the runner so a later ConfigRefreshTask can reach the job through the job field.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class ConfigUpdateJobFactory {
    static final Logger LOG = new Logger();
    final ConfigUpdateJob job;

    public ConfigUpdateJobFactory(Context context, Executor executor, String appKey, RequestSender requestSender, LaunchConfig configHolder, Settings storage, AdTracker adUnitsTracker) {
        // Config update jobs get their own pair of cache files.
        File file = CacheFiles.fileFor("postitial-configuration/positial-config-job-cache", context, Context.MODE_APPEND);
        CacheOptions options = new CacheOptions();
        PersistentStore jobStore = Stores.createKeyedStore(file, new SafeSerializer(new ObjectSerializer()), new KeySerializer(), options);
        file = CacheFiles.fileFor("postitial-configuration/positial-config-list-cache", context, Context.MODE_APPEND);
        options = new CacheOptions();
        PersistentStore listStore = Stores.createStore(file, new SafeSerializer(new ObjectSerializer()), options);
        Supplier configListSupplier = new ConfigListSupplier(this);
        // ConfigListSupplier, which yields an empty LinkedList, is paired with the list store in
        // PersistentValue.
        PersistentList jobList = new PersistentList(new PersistentValue(listStore, configListSupplier));
        PersistentJobQueue jobQueue = new PersistentJobQueue(jobList, jobStore);
        // job is assigned last, so it is null while the runner is being built; the refresh task
        // only reads it later. The one executor doubles as the retry executor.
        this.job = new ConfigUpdateRunner(this, executor, jobQueue, appKey, requestSender, configHolder, storage, adUnitsTracker, context, executor);
    }

    public final ConfigUpdateJob getJob() {
        return this.job;
    }
}
