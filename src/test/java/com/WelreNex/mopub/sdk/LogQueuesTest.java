/*
 * Checks the log queues against a local ad server: an impression queue and a retrieved queue each
 * send one event, take the server's config version "1" into the shared settings and end with
 * nothing pending. A concurrency test runs four runners on their own threads through a sender that
 * checks each event's time stamp instead of sending it. The last test stops the server, sees the
 * event kept, then has a new queue over the same settings send it once a server is back.
 */
package com.WelreNex.mopub.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import adserver.AdServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Each log queue sends its events to the server, takes its config version and is then empty; with the server down they stay on disk. */
@RunWith(RobolectricTestRunner.class)
public class LogQueuesTest {
    private static final String APP = "log-test";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A thread per task up to 99 at once; a task beyond that is dropped without an error.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 99, 1, TimeUnit.SECONDS, new SynchronousQueue<>(),
            new ThreadPoolExecutor.DiscardPolicy());
    /**
     * One ad unit shared by the events of every test.
     */
    private final AdUnit unit = new AdUnit(7, Arrays.asList(2, 1), 13, "STATIC_INTERSTITIAL=x");
    private AdServer server;
    private Settings settings;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        settings = new Settings(Stores.createStore(CacheFiles.fileFor("postitial-configuration/test-settings", context, 0),
                new SafeSerializer(new ObjectSerializer()), new CacheOptions()), executor, APP);
    }

    @After
    public void tearDown() {
        server.stop();
        executor.shutdownNow();
    }

    /** Queues the event and waits until the queue is empty and the device holds the server's config version (1). */
    private void send(JobRunner queue, Object event) throws InterruptedException {
        queue.addJob(event);
        // Both conditions are needed: an empty queue alone does not show that the server's answer
        // was taken.
        Await.until(() -> !queue.hasPendingJobs() && "1".equals(settings.getConfigVersion()));
    }

    private String url(String kind) {
        return server.url() + "/log/" + kind;
    }

    private RequestSender sender() {
        return new RequestSender(server.url());
    }

    @Test
    public void impressionLog() throws Exception {
        send(new ImpressionLogService(context, executor, url("impression"), sender(), settings).getQueue(),
                new LogImpressionEvent(unit, 2, 86400000L, 1, 3));
    }

    @Test
    public void retrievedLogAlsoTakesTheServersConfigVersion() throws Exception {
        // Starting from "0" shows that the "1" afterwards came from the server.
        settings.setConfigVersion("0");
        send(new RetrievedLogService(context, executor, url("retrieved"), sender(), settings).getQueue(),
                new LogRetrievedEvent(unit, 0L, 1, 2));
        assertEquals("1", settings.getConfigVersion());
    }

    /** Runners sending at once, each on its own thread, stamp every event with its own UTC time. */
    @Test
    public void runnersSendingAtOnceStampEachEventRight() throws Exception {
        List<String> wrong = new CopyOnWriteArrayList<>();
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            // Each thread gets its own time: t=0 gives 0, t=1 gives 34,560,000,000 + 3,723,000 =
            // 34,563,723,000 ms, so the four runners' events all need different stamps.
            long time = t * 400 * 86400000L + t * 3723000L;
            // Instant.toString gives the expected ISO-8601 UTC text.
            String stamp = Instant.ofEpochMilli(time).toString();
            RequestSender client = new RequestSender(server.url()) {
                @Override
                public ServerResponse send(LogEventRequest request) {
                    // Records any stamp that is not this thread's own instead of failing on the
                    // sender's thread.
                    String got = ((AdTypeGroup) request.getEvents().get(0)).getTime();
                    if (!got.equals(stamp)) {
                        wrong.add(got);
                    }
                    // the request's app id as version: the runner stores nothing
                    return new ServerResponse(request.appId, "");
                }
            };
            // Each runner has its own empty deque but all four share the settings.
            LogRetrievedRunner runner = new LogRetrievedRunner(executor, new ArrayDeque<>(), "", client, settings);
            threads.add(new Thread(() -> {
                try {
                    for (int i = 0; i < 2000; i++) {
                        // 2000 sends per thread from four threads at once, so stamps that cross
                        // between threads show up.
                        runner.sendLogEvent(new LogRetrievedEvent(unit, time, 1, 2));
                    }
                } catch (Exception e) {
                    // An exception on a worker thread does not fail the test by itself, so it is
                    // recorded as a mismatch.
                    wrong.add(e.toString());
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join();
        }
        // Comparing with an empty list prints every wrong stamp in the failure message.
        assertEquals(Collections.emptyList(), wrong);
    }

    @Test
    public void serverDownKeepsTheLogsForTheNextRun() throws Exception {
        // Taken before the stop, so the queue and its sender both point at the stopped server.
        String deadUrl = url("impression");
        server.stop();
        QueueRunnerBase queue = new ImpressionLogService(context, executor, deadUrl, new RequestSender(deadUrl), settings).getQueue();
        queue.addJob(new LogImpressionEvent(unit, 2, 0L, 1, 1));
        // A fixed wait gives the failing send time to run; the event must still be pending
        // afterwards.
        Thread.sleep(1500);
        assertTrue(queue.hasPendingLogs());

        server = new AdServer(0);
        // A new service over the same settings and store, now with the new server's address.
        QueueRunnerBase nextRun = new ImpressionLogService(context, executor, url("impression"), sender(), settings).getQueue();
        // The new queue already holds the earlier event before anything is added to it.
        assertTrue(nextRun.hasPendingLogs());
        // flush sends what is pending; the wait then sees the queue empty and the config version
        // taken.
        nextRun.flush();
        Await.until(() -> !nextRun.hasPendingLogs() && "1".equals(settings.getConfigVersion()));
    }
}
