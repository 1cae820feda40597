package com.WelreNex.mopub.sdk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hands a value from the main thread to a waiting thread.
 */
final class ResultHolder {
    /**
     * volatile, so the waiting thread sees a value written on the main thread.
     */
    volatile Object value;
    private final CountDownLatch done = new CountDownLatch(1);

    /**
     * Set value before calling this, or the waiter may wake and read the old value.
     */
    void release() {
        this.done.countDown();
    }

    /**
     * Waits at most millis. On timeout it returns whatever value holds, which is null if nothing
     * was set.
     */
    Object await(long millis) throws InterruptedException {
        this.done.await(millis, TimeUnit.MILLISECONDS);
        return this.value;
    }
}
