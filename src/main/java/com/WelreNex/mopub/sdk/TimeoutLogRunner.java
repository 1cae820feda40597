/*
 * Adds a retry to the timeout-log job: if a pass ends with jobs left and the device reports a
 * connected network, a TimeoutRefreshTask on the retry executor reruns the queue after two
 * minutes. With no active network nothing is scheduled.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Queue;
import java.util.concurrent.Executor;

final class TimeoutLogRunner extends TimeoutLogJob {
    final TimeoutLogQueueFactory factory;
    private Context context;
    private Executor executor;

    TimeoutLogRunner(TimeoutLogQueueFactory factory, Executor executor, Queue queue, String logUrl, RequestSender serviceClient, Settings storage, Context context, Executor retryExecutor) {
        super(executor, queue, logUrl, serviceClient, storage);
        this.factory = factory;
        this.context = context;
        this.executor = retryExecutor;
    }

    @Override
    protected final void onFinish() {
        super.onFinish();
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (hasPendingJobs() && activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            this.executor.execute(new TimeoutRefreshTask(this));
        }
    }
}
