package com.WelreNex.mopub.sdk;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * The log queues' name for JobRunner: a log event that fails with a LogException stays queued.
 * The log queues other than the retrieved one send their events through a LogRetrievedRunner, each
 * to its own log URL.
 */
public abstract class QueueRunnerBase extends JobRunner {
    private LogRetrievedRunner sender;

    public QueueRunnerBase(Executor executor, Queue queue, int delay) {
        super(executor, queue, delay);
    }

    QueueRunnerBase(Executor executor, Queue queue, String logUrl, RequestSender client, Settings config) {
        // The log queues always pass a delay of 750 to JobRunner.
        super(executor, queue, 750);
        // The sender shares this runner's executor and queue but posts to logUrl.
        this.sender = new LogRetrievedRunner(executor, queue, logUrl, client, config);
    }

    protected abstract void onPrepare();

    protected abstract void sendLogEvent(Object event) throws LogException;

    protected void onComplete() {
    }

    @Override
    protected final void onStart() {
        onPrepare();
    }

    @Override
    protected final void runJob(Object event) throws JobRunningException {
        try {
            sendLogEvent(event);
        } catch (LogException e) {
            throw new JobRunningException(e.getMessage());
        }
    }

    @Override
    protected void onFinish() {
        onComplete();
    }

    public final void flush() {
        processJobs();
    }

    public final boolean hasPendingLogs() {
        return hasPendingJobs();
    }

    /**
     * Needs the sender made by the five-argument constructor; the three-argument one sets none.
     */
    final void send(AdUnit adSource, long timestamp, int count, int adTypeId) throws LogException {
        this.sender.sendLogEvent(new LogRetrievedEvent(adSource, timestamp, count, adTypeId));
    }
}
