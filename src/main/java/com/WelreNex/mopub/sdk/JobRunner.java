package com.WelreNex.mopub.sdk;

import java.util.Queue;
import java.util.concurrent.Executor;

/**
 * Runs the jobs of a persistent queue on an executor. A pass waits the given delay in ms, so that
 * jobs added together go out in one pass, then runs the jobs in order: a job that completes is
 * removed, a JobRunningException keeps it (and the rest) for a later pass.
 */
public abstract class JobRunner {
    private static final Logger LOG = new Logger();
    private final Executor executor;
    private final Queue queue;
    private final int delay;

    public JobRunner(Executor executor, Queue queue, int delay) {
        this.executor = executor;
        this.queue = queue;
        this.delay = delay;
    }

    protected abstract void onStart();

    protected abstract void runJob(Object job) throws JobRunningException;

    protected void onFinish() {
    }

    public void addJob(Object job) {
        // Each add schedules a pass. Jobs added during a pass's delay go out in that pass, and
        // later passes may find the queue empty.
        this.queue.add(job);
        processJobs();
    }

    public final boolean hasPendingJobs() {
        return !this.queue.isEmpty();
    }

    public final void processJobs() {
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                runJobs();
            }
        });
    }

    /**
     * Synchronized so two passes never run jobs at the same time.
     */
    private synchronized void runJobs() {
        try {
            // An interrupted sleep starts the pass early rather than skipping it.
            Thread.sleep(this.delay);
        } catch (InterruptedException e) {
            // run the pass now
        }
        onStart();
        try {
            while (!this.queue.isEmpty()) {
                try {
                    // peek, not poll: the job stays queued until it completes, so a kept job is
                    // the first one retried on the next pass.
                    runJob(this.queue.peek());
                } catch (JobRunningException e) {
                    LOG.d("%s kept for later: %s", getClass().getSimpleName(), e.getMessage());
                    // The finally block still runs onFinish after this return.
                    return;
                } catch (RuntimeException e) {
                    // a job that cannot run at all is dropped, so that it does not block the rest
                    LOG.e(e);
                }
                this.queue.poll();
            }
        } finally {
            onFinish();
        }
    }
}
