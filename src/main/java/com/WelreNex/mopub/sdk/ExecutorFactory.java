package com.WelreNex.mopub.sdk;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * An executor with one slot: a new task interrupts the one still running, so the video player's
 * 3-second progress window starts again with each touch.
 */
final class ExecutorFactory implements Executor {
    private final ExecutorService runner;
    private Future running;

    private ExecutorFactory(ExecutorService runner) {
        this.runner = runner;
    }

    static Executor create(ExecutorService runner, ExecutorService other, int slots) {
        return new ExecutorFactory(runner);
    }

    @Override
    public synchronized void execute(Runnable task) {
        if (running != null) {
            // cancel(true) interrupts the running task; a task that has already finished is
            // unaffected.
            running.cancel(true);
        }
        running = runner.submit(task);
    }
}
