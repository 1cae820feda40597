/*
 * Adds a retry to the suitable-log job: when a pass ends with jobs still queued and a connected
 * network, a SuitableRefreshTask on the retry executor runs the queue again after two minutes. The
 * null check covers having no active network, in which case nothing is scheduled.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Queue;
import java.util.concurrent.Executor;

final class SuitableLogRunner extends SuitableLogJob {
    final SuitableLogQueueFactory factory;
    private Context context;
    private Executor executor;

    SuitableLogRunner(SuitableLogQueueFactory factory, Executor executor, Queue queue, String logUrl, RequestSender serviceClient, Settings storage, Context context, Executor retryExecutor) {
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
            this.executor.execute(new SuitableRefreshTask(this));
        }
    }
}
