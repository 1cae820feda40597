/*
 * Fetches the remote configuration as a queued job. Each run builds a ConfigRequest from the app
 * key, module version, build id and stored request parameter, sends it, and spreads the response
 * over the in-memory LaunchConfig, the tracker and the persisted Settings. addJob queues a new
 * update only when nothing is pending and otherwise just runs what is queued. onFinish does
 * nothing here and is left for subclasses to extend.
 */
package com.WelreNex.mopub.sdk;

import java.util.HashSet;
import java.util.Queue;
import java.util.concurrent.Executor;

public class ConfigUpdateJob extends JobRunner {
    private final AdTracker adUnitsTracker;
    private final Settings storage;
    private final String appKey;
    private final RequestSender serviceClient;
    private final LaunchConfig configHolder;

    public ConfigUpdateJob(Executor executor, Queue queue, String appKey, RequestSender serviceClient, LaunchConfig configHolder, Settings storage, AdTracker adUnitsTracker) {
        super(executor, queue, 750);
        this.adUnitsTracker = adUnitsTracker;
        this.storage = storage;
        this.appKey = appKey;
        this.serviceClient = serviceClient;
        this.configHolder = configHolder;
    }

    @Override
    protected final void onStart() {
    }

    @Override
    protected final void runJob(Object result) throws JobRunningException {
        // The result argument is not read; the request is rebuilt on each run, so a request
        // parameter changed since queuing is picked up.
        ConfigRequest request = new ConfigRequest(this.appKey, AdModuleFactory.getModuleVersion(), AdModuleFactory.getBuildId(), this.storage.getRequestParameter());
        try {
            // Every update below happens only after send returns, so a request that throws leaves
            // LaunchConfig and Settings as they were.
            ConfigResponse response = this.serviceClient.send(request);
            this.configHolder.enabled = response.enabled;
            this.configHolder.count = response.count;
            // The server gives the timeout in minutes while LaunchConfig keeps milliseconds: 5
            // minutes becomes 5 * 60 * 1000 = 300000.
            this.configHolder.timeoutMillis = response.timeoutMinutes * 60*1000;
            // The tracker receives a HashSet copy, so duplicate tracking entries are passed once.
            this.adUnitsTracker.call(new HashSet(response.trackingEntries));
            this.storage.setConfigured(true);
            this.storage.setStatus(response.status);
            this.storage.setMode(response.mode);
            this.storage.setEnabled(response.enabled);
            this.storage.setCount(response.count);
            // Settings keeps the raw minute value, unlike LaunchConfig above.
            this.storage.setTimeoutMinutes(response.timeoutMinutes);
            this.storage.setTargeting(response.targeting);
            this.storage.setSchedule(response.schedule);
            this.storage.setPrimaryLimit(response.primaryLimit);
            this.storage.setSecondaryLimit(response.secondaryLimit);
        } catch (ServiceUnavailableException e) {
            // the server refused the request: the update is dropped
        } catch (ServiceDAOException e2) {
            // Other service errors are rethrown to JobRunner as JobRunningException.
            throw new JobRunningException("<UpdateConfigRunner><3>, JobRunningException:");
        }
    }

    @Override
    protected void onFinish() {
    }

    @Override
    public final void addJob(Object obj) {
        // Any argument other than a ConfigUpdateResult fails here with ClassCastException.
        ConfigUpdateResult result = (ConfigUpdateResult) obj;
        // Only one pending config update is needed; otherwise just run the queue.
        if (!hasPendingJobs()) {
            super.addJob(result);
        } else {
            // Here the new result is not queued at all; the call only starts processing of the
            // existing queue.
            super.processJobs();
        }
    }
}
