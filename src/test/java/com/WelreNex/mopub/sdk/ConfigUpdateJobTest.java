/*
 * Checks that one config refresh against a local ad server updates the launch config, passes the
 * ad units to the tracker callback and writes the settings to the store file. The factory builds
 * the job with a shared executor, and the test waits with Await because that work runs on the
 * executor's threads.
 */
package com.WelreNex.mopub.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adserver.AdServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** A config refresh applies the server's config to the launch config, the tracker and the stored settings. */
@RunWith(RobolectricTestRunner.class)
public class ConfigUpdateJobTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Core size 0 and a SynchronousQueue give each task its own thread, up to 99 at once, and idle
     * threads end after 1 s; a task beyond that limit is dropped without an error.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 99, 1, TimeUnit.SECONDS, new SynchronousQueue<>(),
            new ThreadPoolExecutor.DiscardPolicy());
    private final AdServer server = new AdServer(0);
    private final File file = CacheFiles.fileFor("postitial-configuration/test-settings", context, 0);

    public ConfigUpdateJobTest() throws Exception {
    }

    @After
    public void tearDown() {
        server.stop();
        executor.shutdownNow();
    }

    /**
     * Each call opens a new store over the settings file, so reads come from what was written
     * there.
     */
    private PersistentStore saved() {
        return Stores.createStore(file, new SafeSerializer(new ObjectSerializer()), new CacheOptions());
    }

    @Test
    public void refreshAppliesAndStoresTheServersConfig() throws Exception {
        LaunchConfig launch = new LaunchConfig();
        List<Object> tracked = new ArrayList<>();
        ConfigUpdateJob job = new ConfigUpdateJobFactory(context, executor, "config-test", new RequestSender(server.url()), launch,
                new Settings(saved(), executor, "config-test"), tracked::add).getJob();
        job.addJob(new ConfigUpdateResult());
        // Both must hold: the tracker was called and the job has no work left.
        Await.until(() -> !tracked.isEmpty() && !job.hasPendingJobs());
        assertTrue(launch.enabled);
        assertEquals(10, launch.count);
        assertEquals("STATIC_INTERSTITIAL=config-test-interstitial", ((Collection<AdUnit>) tracked.get(0)).iterator().next().getSlots());
        // The stored values are polled on their own, not read right after the job ends.
        Await.until(() -> "true".equals(saved().get("postitial-ads-enabled")));
        assertEquals("10", saved().get("postitial-ads-day"));
    }
}
