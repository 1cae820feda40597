/*
 * Extends the requested-log queue runner so that, after the base completion step, it schedules a
 * delayed RequestedFlushTask. It does so only when logs are still pending and a network is
 * connected.
 */
package com.WelreNex.mopub.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Queue;
import java.util.concurrent.Executor;

final class RequestedLogQueue extends RequestedQueueBase{
    
    final RequestedLogService service;
    private Context context;
    private Executor executor;
    
    RequestedLogQueue(RequestedLogService service,Executor executor,Queue queue, String logUrl, RequestSender client, Settings config,Context context,Executor retryExecutor) {
        super(executor, queue, logUrl, client, config);
        this.service = service;
        this.context = context;
        // This executor is kept apart from the one handed to the base class, although
        // RequestedLogService passes the same executor for both.
        this.executor = retryExecutor;
    }

    @Override
    protected final void onComplete() {
        super.onComplete();
        final ConnectivityManager connManager = (ConnectivityManager) this.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so nothing is scheduled.
        if(this.hasPendingLogs() && network != null && network.isConnected()){
            this.executor.execute(new RequestedFlushTask(this));
        }
    }
}
