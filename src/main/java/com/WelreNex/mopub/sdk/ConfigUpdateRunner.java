/*
 * Adds a retry to the config update job: after each pass, if jobs are still queued and the device
 * has a connected network, a ConfigRefreshTask is handed to the retry executor to run the queue
 * again two minutes later.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Queue;
import java.util.concurrent.Executor;

final class ConfigUpdateRunner extends ConfigUpdateJob {
    final ConfigUpdateJobFactory factory;
    private Context context;
    private Executor executor;

    ConfigUpdateRunner(ConfigUpdateJobFactory factory, Executor executor, Queue queue, String appKey, RequestSender serviceClient, LaunchConfig configHolder, Settings storage, AdTracker adUnitsTracker, Context context, Executor retryExecutor) {
        super(executor, queue, appKey, serviceClient, configHolder, storage, adUnitsTracker);
        this.factory = factory;
        this.context = context;
        this.executor = retryExecutor;
    }

    @Override
    protected final void onFinish() {
        super.onFinish();
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected; offline, nothing is scheduled.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (hasPendingJobs() && activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            this.executor.execute(new ConfigRefreshTask(this));
        }
    }
}
