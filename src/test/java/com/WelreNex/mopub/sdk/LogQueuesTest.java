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

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Each log queue sends its events to the server and is then empty; with the server down they stay on disk. */
@RunWith(RobolectricTestRunner.class)
public class LogQueuesTest {
    private static final String APP = "log-test";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService executor = new ThreadPoolExecutor(0, 99, 1, TimeUnit.SECONDS, new SynchronousQueue<>(),
            new ThreadPoolExecutor.DiscardPolicy());
    private final AdUnit unit = new AdUnit(7, Arrays.asList(2, 1), 13, "STATIC_INTERSTITIAL=x");
    private AdServer server;
    private ConfigStorage settings;

    @Before
    public void setUp() throws Exception {
        server = new AdServer(0);
        settings = new ConfigStorage(Stores.createStore(FileCache.getFile("postitial-configuration/test-settings", context, 0),
                new SafeSerializer(new ObjectSerializer()), new StoreOptions()), executor, APP);
    }

    @After
    public void tearDown() {
        server.stop();
        executor.shutdownNow();
    }

    /** Queues the event, waits until the server has it and the queue is empty, and checks what every log carries. */
    private Map<String, String> send(String kind, JobRunner queue, Object event, int adTypeId, int count) throws InterruptedException {
        queue.addJob(event);
        Await.until(() -> !server.events(APP, kind).isEmpty() && !queue.hasPendingJobs());
        Map<String, String> sent = server.events(APP, kind).get(0);
        assertEquals(settings.getDeviceId(), sent.get("device"));
        assertEquals("7", sent.get("PartnerAdSourceId"));
        assertEquals(String.valueOf(adTypeId), sent.get("AdTypeId"));
        assertEquals(String.valueOf(count), sent.get("count"));
        return sent;
    }

    private String url(String kind) {
        return server.url() + "/log/" + kind;
    }

    private RequestSender sender() {
        return new RequestSender(server.url());
    }

    @Test
    public void impressionLog() throws Exception {
        Map<String, String> sent = send("impression", new ImpressionLogService(context, executor, url("impression"), sender(), settings)
                .getQueue(), new LogImpressionEvent(unit, 2, 86400000L, 1, 3), 2, 3);
        assertEquals("2,1", sent.get("AdTypePriorityList"));
        assertEquals("1970-01-02T00:00:00Z", sent.get("time"));
    }

    @Test
    public void requestedLog() throws Exception {
        send("requested", new RequestedLogService(context, executor, url("requested"), sender(), settings).getQueue(),
                new LogRequestedEvent(unit, 0L, 4, 2), 2, 4);
    }

    @Test
    public void retrievedLogAlsoTakesTheServersConfigVersion() throws Exception {
        server.setAdsEnabled(APP, false);
        send("retrieved", new RetrievedLogService(context, executor, url("retrieved"), sender(), settings).getQueue(),
                new LogRetrievedEvent(unit, 0L, 1, 2), 2, 1);
        assertEquals("2", settings.getConfigVersion());
    }

    @Test
    public void suitableLog() throws Exception {
        send("suitable", new SuitableLogQueueFactory(context, executor, url("suitable"), sender(), settings).getQueue(),
                new JobSnapshot(unit, 2, 0L, 5), 2, 5);
    }

    @Test
    public void timeoutLog() throws Exception {
        send("timeout", new TimeoutLogQueueFactory(context, executor, url("timeout"), sender(), settings).getQueue(),
                new JobStateSnapshot(unit, 0L, 1, 6), 1, 6);
    }

    @Test
    public void serverDownKeepsTheLogsForTheNextRun() throws Exception {
        String deadUrl = url("impression");
        server.stop();
        QueueRunnerBase queue = new ImpressionLogService(context, executor, deadUrl, new RequestSender(deadUrl), settings).getQueue();
        queue.addJob(new LogImpressionEvent(unit, 2, 0L, 1, 1));
        Thread.sleep(1500);
        assertTrue(queue.hasPendingLogs());

        server = new AdServer(0);
        QueueRunnerBase nextRun = new ImpressionLogService(context, executor, url("impression"), sender(), settings).getQueue();
        assertTrue(nextRun.hasPendingLogs());
        nextRun.flush();
        Await.until(() -> !nextRun.hasPendingLogs());
        assertEquals(1, server.events(APP, "impression").size());
    }
}
