package com.WelreNex.mopub.sdk;

/**
 * Sleeps 120000 ms (two minutes) and then processes the timeout queue again.
 */
final class TimeoutRefreshTask implements Runnable {
    private TimeoutLogRunner runner;

    TimeoutRefreshTask(TimeoutLogRunner timeoutLogRunner) {
        this.runner = timeoutLogRunner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(120000);
        } catch (InterruptedException e) {
            // Interrupted, e.g. at shutdown: the flag is kept and the queue is not processed.
            Thread.currentThread().interrupt();
            return;
        }
        this.runner.factory.queue.processJobs();
    }
}
