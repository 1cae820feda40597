/*
 * Builds the persistent pipeline for impression logs and exposes it through getQueue. Two cache
 * files are opened: a keyed job store, and a plain store whose value comes from
 * ImpressionListFactory and is wrapped as a PersistentList. PersistentJobQueue combines that list
 * with the job store and becomes the queue that ImpressionLogQueue runs. The queue gets this
 * service as its owner, which is how its flush task reaches service.queue.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

public class ImpressionLogService {
    
    static final Logger log = new Logger();
    
    final ImpressionQueueBase queue;

	public ImpressionLogService(final Context context, final Executor executor, final String logUrl,
			final RequestSender client, final Settings config) {
		
	    final File jobCache = CacheFiles.fileFor("postitial-configuration/positial-log-impression-job-cache", context,
                Context.MODE_APPEND);
        final CacheOptions jobCacheOptions = new CacheOptions();
        PersistentStore jobQueue = Stores.createKeyedStore(jobCache, 
                new SafeSerializer(new ObjectSerializer()), new KeySerializer(), jobCacheOptions);
        
        final File queueCache = CacheFiles.fileFor("postitial-configuration/positial-log-impression-list-cache", context,
                Context.MODE_APPEND);
        final CacheOptions queueCacheOptions = new CacheOptions();
        final PersistentStore queueStore = Stores.createStore(queueCache, new SafeSerializer(new ObjectSerializer()), queueCacheOptions);
        
        final ImpressionListFactory factory = new ImpressionListFactory(this);
        
        final PersistentList logQueue = new PersistentList(new PersistentValue(queueStore,factory));

        final PersistentJobQueue executionQueue = new PersistentJobQueue(logQueue,jobQueue);

        // The same executor serves as both the run executor and the retry executor.
        queue = new ImpressionLogQueue(this,executor, executionQueue, logUrl, client, config,context,executor);
		
	}
	
	public final QueueRunnerBase getQueue() {
	    return this.queue;
	}
}
