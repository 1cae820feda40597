package com.WelreNex.mopub.sdk;

/**
 * Waits 120000 ms (two minutes) and then processes the queue again.
 */
final class SuitableRefreshTask implements Runnable {
    private SuitableLogRunner runner;

    SuitableRefreshTask(SuitableLogRunner suitableLogRunner) {
        this.runner = suitableLogRunner;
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
