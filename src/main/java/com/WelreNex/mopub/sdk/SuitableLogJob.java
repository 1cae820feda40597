/*
 * Sends each queued suitable-log event through the inherited LogRetrievedRunner, passing on its ad
 * source, time, count and type id.
 */
package com.WelreNex.mopub.sdk;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Sends each queued JobSnapshot (suitable log) to this queue's log URL.
 */
public class SuitableLogJob extends QueueRunnerBase {
    public SuitableLogJob(Executor executor, Queue queue, String logUrl, RequestSender client, Settings config) {
        super(executor, queue, logUrl, client, config);
    }

    @Override
    protected final void onPrepare() {
    }

    @Override
    protected final void sendLogEvent(Object obj) throws LogException {
        // The queue must hold only JobSnapshot objects; any other type throws ClassCastException
        // here.
        JobSnapshot event = (JobSnapshot) obj;
        send(event.getAdSource(), event.getTimestamp(), event.getCount(), event.getAdTypeId());
    }
}
