/*
 * Polls a condition while draining the main looper, and fails the test if it is still false after
 * about 10 s.
 */
package com.WelreNex.mopub.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for the SDK's background work, running the main looper meanwhile. */
public final class Await {
    public static void until(BooleanSupplier condition) throws InterruptedException {
        // 400 rounds of a 25 ms sleep, each followed by idle(), which runs the callbacks posted so
        // far.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
