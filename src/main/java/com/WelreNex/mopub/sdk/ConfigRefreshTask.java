/*
 * Sleeps two minutes, then runs the queue of the config job held by the runner's factory; an
 * interrupt ends the wait early.
 */
package com.WelreNex.mopub.sdk;

final class ConfigRefreshTask implements Runnable {
    private ConfigUpdateRunner runner;

    ConfigRefreshTask(ConfigUpdateRunner configUpdateRunner) {
        this.runner = configUpdateRunner;
    }

    @Override
    public final void run() {
        try {
            Thread.sleep(120000);
        } catch (InterruptedException e) {
            // process the queue now
        }
        this.runner.factory.job.processJobs();
    }
}
